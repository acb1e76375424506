/*
 * Settings-style menu screen in which one click listener sends each row to its target. Rules and
 * terms open screens inside the app. Privacy policy, contact and more apps build external intents
 * from the URL and email fields on App. External intents go through open, so a missing handler
 * gives a toast instead of a crash.
 */
package live.videochat.girlsrandomvideocall.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import live.videochat.girlsrandomvideocall.App;
import live.videochat.girlsrandomvideocall.R;

public class OptionsMoreActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_options_more);
        // A single listener is shared by all five rows and tells them apart by view id; an id not
        // listed here does nothing.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.tvRules) {
                    startActivity(new Intent(OptionsMoreActivity.this, RulesActivity.class));
                } else if (id == R.id.tvTerms) {
                    startActivity(new Intent(OptionsMoreActivity.this, TermsAndConditionSignup.class));
                } else if (id == R.id.tvPrivacy) {
                    open(new Intent(Intent.ACTION_VIEW, Uri.parse(App.getInstance().webAppPrivacyPolicy)));
                } else if (id == R.id.tvContact) {
                    // SENDTO with a mailto URI matches only email apps; an empty webAppEmail still
                    // produces a bare "mailto:".
                    open(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + App.getInstance().webAppEmail)));
                } else if (id == R.id.tvMoreApps) {
                    open(new Intent(Intent.ACTION_VIEW, Uri.parse(App.getInstance().webAppDeveloper)));
                }
            }
        };
        findViewById(R.id.tvRules).setOnClickListener(listener);
        findViewById(R.id.tvTerms).setOnClickListener(listener);
        findViewById(R.id.tvPrivacy).setOnClickListener(listener);
        findViewById(R.id.tvContact).setOnClickListener(listener);
        findViewById(R.id.tvMoreApps).setOnClickListener(listener);
    }

    /**
     * Used only for intents that leave the app; in-app screens are started directly, since their
     * activities are always present.
     */
    private void open(Intent intent) {
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No application can handle this request.", Toast.LENGTH_SHORT).show();
        }
    }
}
