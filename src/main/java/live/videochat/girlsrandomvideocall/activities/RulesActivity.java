/*
 * Shows the bundled rules page in a WebView. The close button finishes the activity and returns to
 * whatever screen opened it.
 */
package live.videochat.girlsrandomvideocall.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import live.videochat.girlsrandomvideocall.R;

public class RulesActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_and_condition);
        WebView webView = findViewById(R.id.webview);
        webView.loadUrl("file:///android_asset/rules.html");
        findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
