/*
 * Tests the splash startup. Remote config values land in the app and in AppPrefs, and launch
 * extras are forwarded to sign-in. An older installed version shows an update dialog. A failed
 * startup, a missing connection and denied permissions each show their own dialog, and where the
 * test presses its button, the startup runs again.
 */
package live.videochat.girlsrandomvideocall.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileWriter;

import live.videochat.girlsrandomvideocall.AppTest;
import live.videochat.girlsrandomvideocall.R;
import live.videochat.girlsrandomvideocall.util.AppPrefs;

public class SplashTest extends AppTest {
    @Test
    public void startupAppliesTheConfigAndOpensSignInWithTheLaunchExtras() throws Exception {
        config(NONE, "fab_application_id", "77", "fab_web_app_email", "help@example.com", "fab_web_dialog_title", "Promo");
        splash(new Intent().putExtra("youtube_id", "abc"));
        SigninActivity signin = next(SigninActivity.class);
        assertEquals(77, app.applicationId);
        assertEquals("help@example.com", app.webAppEmail);
        // The API address is the one config wrote for this server.
        assertEquals("http://127.0.0.1:" + server.getAddress().getPort() + "/", app.webApiSs);
        assertEquals("Promo", AppPrefs.getString("FAB_WEB_DIALOG_TITLE", "", app));
        assertTrue(app.isLatestVersion);
        assertEquals("abc", signin.getIntent().getStringExtra("youtube_id"));
        // The youtube_id extra travels on to sign-in and also opens the video through a
        // vnd.youtube: URI.
        assertEquals("vnd.youtube:abc", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void anOlderInstalledVersionShowsTheUpdateDialog() throws Exception {
        // A config version of "2.0" makes the installed app count as older.
        config(NONE, "fab_web_app_version", "2.0");
        splash(new Intent());
        SigninActivity signin = next(SigninActivity.class);
        assertFalse(app.isLatestVersion);
        assertEquals("Update Requires!", ((TextView) signin.findViewById(R.id.dialogtitle)).getText().toString());
        signin.findViewById(R.id.btnDialog).performClick();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void anEmptyAuthKeyShowsAnErrorWhoseButtonStartsAgain() throws Exception {
        config(NONE, "fab_authentication_key", "");
        SplashScreenActivity splash = splash(new Intent());
        assertEquals("Something went wrong!", ((TextView) splash.findViewById(R.id.dialogtitle)).getText().toString());
        // Rewrites the config with the key restored before the retry.
        config(NONE);
        splash.findViewById(R.id.btnDialog).performClick();
        idle();
        next(SigninActivity.class);
        assertEquals(1001, app.applicationId);
    }

    @Test
    public void withoutInternetTheSplashSaysSo() throws Exception {
        try {
            // For this test target/hosts lists only localhost; the finally block writes back the
            // google.com and localhost lines so later tests see the usual file.
            new FileWriter("target/hosts").append("127.0.0.1 localhost\n").close();
            SplashScreenActivity splash = splash(new Intent());
            assertEquals("Internet Requires!", ((TextView) splash.findViewById(R.id.dialogtitle)).getText().toString());
        } finally {
            new FileWriter("target/hosts").append("127.0.0.1 google.com\n127.0.0.1 localhost\n").close();
        }
    }

    @Test
    public void aDeniedPermissionIsAskedForAgainUntilTheSystemStopsAsking() throws Exception {
        config(NONE);
        // Only CAMERA is denied; the other permissions stay granted from setUpApp.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        SplashScreenActivity splash = splash(new Intent());
        ShadowActivity.PermissionsRequest first = shadowOf(splash).getLastRequestedPermission();
        int[] results = new int[first.requestedPermissions.length];
        // All answers default to 0, PERMISSION_GRANTED, except index 1, which the test takes as
        // CAMERA's place in the requested list.
        results[1] = PackageManager.PERMISSION_DENIED;
        // While a rationale would still be shown, a denial makes the splash ask again, which gives
        // a new request object.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        answer(splash, first.requestedPermissions, results);
        ShadowActivity.PermissionsRequest second = shadowOf(splash).getLastRequestedPermission();
        assertNotSame(first, second);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false);
        answer(splash, first.requestedPermissions, results);
        // With no rationale left, the splash stops asking, so the last request is the same object,
        // and it shows the permissions dialog instead.
        assertSame(second, shadowOf(splash).getLastRequestedPermission());
        assertEquals("Permissions Requires!", ((TextView) splash.findViewById(R.id.dialogtitle)).getText().toString());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Once CAMERA is granted, the dialog button runs the checks again and startup goes on to
        // sign-in.
        splash.findViewById(R.id.btnDialog).performClick();
        idle();
        next(SigninActivity.class);
    }

    /** The user's answer, as the system hands it back. */
    private static void answer(SplashScreenActivity splash, String[] permissions, int[] results) {
        // Builds the result the way the framework returns it for a permission request: the names
        // and grant results under these extras keys.
        Intent data = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", permissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        // Delivered as an activity result with request code 1 and result code -1, which is
        // Activity.RESULT_OK.
        shadowOf(splash).internalCallDispatchActivityResult("@android:requestPermissions:", 1, -1, data);
    }
}
