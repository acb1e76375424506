/*
 * Base activity that looks up the support action bar after the parent onCreate has run. Subclasses
 * can then set the title by string or resource id.
 */
package live.videochat.girlsrandomvideocall.core.base.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public abstract class AppActivityBase extends AppCompatActivity {
    protected ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the activity's theme has no action bar, in which case the title setters do
        // nothing.
        actionBar = getSupportActionBar();
    }

    public void setActionBarTitle(String title) {
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    public void setToolbarTitle(int resId) {
        setActionBarTitle(getString(resId));
    }
}
