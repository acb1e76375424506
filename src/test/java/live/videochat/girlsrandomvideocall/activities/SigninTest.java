/*
 * Tests the sign-in screen. Signing in against the local backend gives a user whose password is
 * "UserPass" plus the ANDROID_ID, and the same device gets the same login again. Let's Go stops,
 * each time with its own message, at an empty name, no network, unaccepted terms and a banned
 * device, and a backend that stops answering brings the form back. The other tests build the
 * screen on its own to check the first-run notice, the terms and rules pages and the launch links.
 */
package live.videochat.girlsrandomvideocall.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import live.videochat.girlsrandomvideocall.AppTest;
import live.videochat.girlsrandomvideocall.R;
import live.videochat.girlsrandomvideocall.core.base.utils.SharedPrefsHelper;
import live.videochat.girlsrandomvideocall.qb.service.CallingService;
import net.igenius.customcheckbox.CustomCheckBox;

public class SigninTest extends AppTest {
    @Test
    public void aNewNicknameAndTheSameDeviceAgainBothReachTheFindUserScreen() throws Exception {
        config(NONE);
        String login = letsGo(signin("Ann")).session.getCurrentUser().getLogin();
        // The login must not be "UserName0", and a second sign-in from the same device must give
        // the same login.
        assertNotEquals("UserName0", login);
        assertEquals("UserPass" + Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID),
                SharedPrefsHelper.getInstance().getCurrentUser().getPassword());
        assertEquals(login, letsGo(signin("Ann")).session.getCurrentUser().getLogin());
    }

    @Test
    public void letsGoStopsAtAnEmptyNameNoInternetUnacceptedTermsAndABannedDevice() throws Exception {
        // Bans this test's own ANDROID_ID, so the last attempt, with every other check passing, is
        // refused by the backend.
        config(new String[]{Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID)});
        final SigninActivity signin = signin("");
        View go = signin.findViewById(R.id.ivLetsGO);
        go.performClick();
        assertEquals("Username Requires", title(signin));
        ((EditText) signin.findViewById(R.id.user_name)).setText("Bob");
        ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
        NetworkInfo online = network.getActiveNetworkInfo();
        // With a null active network the screen sees no connection; the saved network is put back
        // afterwards.
        shadowOf(network).setActiveNetworkInfo(null);
        close(signin);
        go.performClick();
        assertEquals("Internet Requires!", title(signin));
        shadowOf(network).setActiveNetworkInfo(online);
        close(signin);
        CustomCheckBox terms = signin.findViewById(R.id.customCheckBox);
        terms.setChecked(false);
        go.performClick();
        assertEquals("Please accept the terms and conditions to continue", ShadowToast.getTextOfLatestToast());
        // The form stays visible when the terms are not accepted.
        assertEquals(View.VISIBLE, signin.findViewById(R.id.userContainer).getVisibility());
        terms.setChecked(true);
        go.performClick();
        waitFor(() -> signin.findViewById(R.id.dialogtitle) != null);
        assertEquals("You are blocked!", title(signin));
    }

    @Test
    public void aBackendThatStopsAnsweringBringsBackTheFormWithAnError() throws Exception {
        config(NONE);
        SigninActivity signin = signin("Ann");
        Intent service = go(signin);
        // Stopped after CallingService was asked for but before it runs, so the service's calls to
        // the backend fail.
        server.stop(0);
        Robolectric.buildService(CallingService.class, service).create().startCommand(0, 1);
        failed(signin);
        close(signin);
        // The server is still down, so pressing again fails the same way.
        signin.findViewById(R.id.ivLetsGO).performClick();
        failed(signin);
    }

    @Test
    public void theNoticeRefusedClosesTheScreenAndAgreedStaysHidden() throws Exception {
        SigninActivity first = screen(new Intent());
        notice(R.id.tvRefuse);
        assertTrue(first.isFinishing());
        screen(new Intent());
        assertFalse(notice(R.id.tvAgree).isShowing());
        screen(new Intent());
        // The latest dialog is still the one dismissed by agreeing, so the third screen showed no
        // notice.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void bothTermsLinksOpenTheTermsPageThatCloses() throws Exception {
        SigninActivity signin = screen(new Intent());
        // The notice's terms link, then the screen's own link, each open the same terms page.
        notice(R.id.tvTermsCondition);
        page(TermsAndConditionSignup.class, "termsconditions");
        signin.findViewById(R.id.tvTermsCondition).performClick();
        Activity terms = page(TermsAndConditionSignup.class, "termsconditions");
        terms.findViewById(R.id.ivClose).performClick();
        assertTrue(terms.isFinishing());
    }

    @Test
    public void moreOptionsOpensTheRulesPage() throws Exception {
        screen(new Intent()).findViewById(R.id.ivMore).performClick();
        next(OptionsMoreActivity.class).findViewById(R.id.tvRules).performClick();
        page(RulesActivity.class, "rules");
    }

    @Test
    public void launchLinksOpenTheStorePageOrTheBrowser() throws Exception {
        screen(new Intent().putExtra("package_name", "com.example.app"));
        assertEquals("market://details?id=com.example.app", shadowOf(app).getNextStartedActivity().getDataString());
        screen(new Intent().putExtra("browser_link", "https://example.com/"));
        assertEquals("https://example.com/", shadowOf(app).getNextStartedActivity().getDataString());
    }

    private SigninActivity screen(Intent launch) {
        // Builds the screen directly, with no splash and no backend.
        return Robolectric.buildActivity(SigninActivity.class, launch).setup().get();
    }

    private static void close(final Activity dialogOn) throws Exception {
        dialogOn.findViewById(R.id.btnDialog).performClick();
        // Waits until the dialog view has left the activity's hierarchy, so the next title check
        // cannot read the old dialog.
        waitFor(() -> dialogOn.findViewById(R.id.dialogtitle) == null);
    }

    private static void failed(final SigninActivity signin) throws Exception {
        waitFor(() -> signin.findViewById(R.id.dialogtitle) != null);
        assertEquals("Something went wrong!", title(signin));
        // The form is visible again after the failure.
        assertEquals(View.VISIBLE, signin.findViewById(R.id.userContainer).getVisibility());
    }

    private static Dialog notice(int button) {
        Dialog notice = ShadowDialog.getLatestDialog();
        notice.findViewById(button).performClick();
        return notice;
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.dialogtitle)).getText().toString();
    }

    private <T extends Activity> T page(Class<T> type, String name) throws Exception {
        T page = next(type);
        assertEquals("file:///android_asset/" + name + ".html", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        return page;
    }
}
