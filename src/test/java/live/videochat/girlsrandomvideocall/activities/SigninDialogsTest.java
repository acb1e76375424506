/*
 * Tests the sign-in screen's dialogs. With Google ads turned on, sign-in still reaches the
 * find-user screen. The exit dialog opened by back can share, rate, close or exit. A promo dialog
 * turned on by remote config shows its texts and opens the Play Store.
 */
package live.videochat.girlsrandomvideocall.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import live.videochat.girlsrandomvideocall.AppTest;
import live.videochat.girlsrandomvideocall.R;
import live.videochat.girlsrandomvideocall.util.AppPrefs;

public class SigninDialogsTest extends AppTest {
    @Test
    public void withGoogleAdsSignInStillReachesTheFindUserScreen() throws Exception {
        config(NONE, "fab_google_ad", "true");
        letsGo(signin("Ann"));
    }

    @Test
    public void theExitDialogSharesRatesClosesAndExits() throws Exception {
        config(NONE);
        SigninActivity signin = signin("Ann");
        exit(signin, R.id.btn_share);
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT.
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        exit(signin, R.id.btn_rate);
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());
        // No closes the dialog but leaves the screen open.
        assertFalse(exit(signin, R.id.btn_no).isShowing());
        assertFalse(signin.isFinishing());
        exit(signin, R.id.btn_yes);
        assertTrue(signin.isFinishing());
        // Exiting must also leave the terms flag unset in AppPrefs.
        assertFalse(AppPrefs.getBoolean(AppPrefs.KEY_TERMS_ACCEPTED, false, app));
    }

    @Test
    public void thePromoDialogShowsTheConfigAndInstallOpensTheStore() throws Exception {
        config(NONE, "fab_web_dialog_show", "true");
        signin("Ann");
        Dialog promo = ShadowDialog.getLatestDialog();
        assertEquals("Try our other app", text(promo, R.id.tvTitle));
        assertEquals("Example App", text(promo, R.id.tvDescription1));
        assertEquals("A small example app.", text(promo, R.id.tvDescription2));
        promo.findViewById(R.id.tvInstall).performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.app", store.getDataString());
        // An https store URL, tied to the Play Store app through its package.
        assertEquals("com.android.vending", store.getPackage());
    }

    private static Dialog exit(SigninActivity signin, int button) {
        // Back reopens the exit dialog, so every button is tried on a fresh dialog.
        signin.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        exit.findViewById(button).performClick();
        return exit;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
