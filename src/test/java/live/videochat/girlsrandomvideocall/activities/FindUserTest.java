/*
 * Tests the find-user screen after a full sign-in against the local backend. A drag on its pager
 * starts a video call to another user the backend knows, and hanging up allows the next call. A
 * ban discovered mid-session logs the user out, and an incoming session opens the call screen. A
 * ringing phone ends a call only while the call screen is shown, back logs out, and the pager lets
 * a page forward through while swallowing a page back.
 */
package live.videochat.girlsrandomvideocall.activities;

import static com.quickblox.videochat.webrtc.QBRTCTypes.QBConferenceType.QB_CONFERENCE_TYPE_VIDEO;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.widget.TextView;

import com.quickblox.messages.services.SubscribeService;
import com.quickblox.videochat.webrtc.QBRTCClient;
import com.quickblox.videochat.webrtc.QBRTCSession;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Scanner;

import live.videochat.girlsrandomvideocall.AppTest;
import live.videochat.girlsrandomvideocall.R;
import live.videochat.girlsrandomvideocall.core.utils.QbSessionManager;
import live.videochat.girlsrandomvideocall.qb.service.CallingService;
import live.videochat.girlsrandomvideocall.service.InspectService;
import live.videochat.girlsrandomvideocall.util.CustomViewPager;
import server.BackendServer;

public class FindUserTest extends AppTest {
    @Test
    public void aDragCallsAStrangerAndAgainAfterHangingUp() throws Exception {
        config(NONE);
        // Registers a second device, "s", as Bo with QuickBlox id 77, so the backend has another
        // user to match Ann with.
        post("/login", "device_id=s&username=Bo&gender=0");
        post("/update_qb_id", "device_id=s&qb_id=77&username=Bo");
        FindUserActivity find = letsGo(signin("Ann"));
        // Beginning a fake drag is enough to start the call. The drag is ended after hanging up,
        // because ViewPager ignores a new beginFakeDrag while one is still in progress.
        find.viewPager.beginFakeDrag();
        CallingActivity call = next(CallingActivity.class);
        QBRTCSession session = QbSessionManager.getInstance(app).getCurrentSession();
        assertEquals(Arrays.asList(77), session.getOpponents());
        assertEquals(QB_CONFERENCE_TYPE_VIDEO, session.getConferenceType());
        assertEquals("Calling user 77", text(call, R.id.tvCallInfo));
        call.actionButton.performClick();
        // Hanging up must finish the call screen, close the session and clear the current session.
        assertTrue(call.isFinishing() && session.isClosed());
        assertNull(QbSessionManager.getInstance(app).getCurrentSession());
        find.viewPager.endFakeDrag();
        find.viewPager.beginFakeDrag();
        next(CallingActivity.class);
    }

    @Test
    public void aBannedStatusBlocksAndItsButtonLogsOutToTheSplash() throws Exception {
        config(NONE);
        final FindUserActivity find = letsGo(signin("Ann"));
        int port = server.getAddress().getPort();
        server.stop(0);
        // Restarted on the same port so the address in the app's config still reaches it, now with
        // this device's stored id on the ban list.
        server = BackendServer.start(port, find.getSharedPreferences("app_prefs", 0).getString("device_id", ""));
        find.viewPager.beginFakeDrag();
        // The reply comes in off the main thread, so the test polls until the dialog title view
        // exists.
        waitFor(() -> find.findViewById(R.id.dialogtitle) != null);
        assertEquals("You are blocked!", text(find, R.id.dialogtitle));
        find.findViewById(R.id.btnDialog).performClick();
        next(SplashScreenActivity.class);
        assertFalse(app.isLoggedIn());
    }

    @Test
    public void anIncomingSessionOpensTheCallScreenAsIncoming() throws Exception {
        config(NONE);
        FindUserActivity find = letsGo(signin("Ann"));
        // Caller 77 calls user 1; the app reacts by starting an activity, and its intent is handed
        // to the running screen through onNewIntent.
        QBRTCClient.getInstance(app).receiveIncomingSession(new QBRTCSession(77, Arrays.asList(1), QB_CONFERENCE_TYPE_VIDEO));
        find.onNewIntent(shadowOf(app).getNextStartedActivity());
        assertEquals("Incoming call from user 77", text(next(CallingActivity.class), R.id.tvCallInfo));
    }

    @Test
    public void aRingingPhoneHangsUpTheCallOnlyWhileItShows() {
        // No backend and no sign-in: the screen and InspectService are set up directly and a
        // session is injected, so only the phone-state handling is tested.
        Robolectric.buildActivity(FindUserActivity.class).setup();
        Robolectric.buildService(InspectService.class).create();
        QbSessionManager.getInstance(app).setCurrentSession(new QBRTCSession(77, Arrays.asList(1), QB_CONFERENCE_TYPE_VIDEO));
        // Paused straight after setup, so the first ring arrives while the call screen is not in
        // front.
        ActivityController<CallingActivity> call = Robolectric.buildActivity(CallingActivity.class).setup().pause();
        ring();
        assertFalse(call.get().isFinishing());
        call.resume();
        ring();
        assertTrue(call.get().isFinishing());
    }

    @Test
    public void backLogsOutUnsubscribesStopsTheServiceAndOpensSignIn() throws Exception {
        config(NONE);
        FindUserActivity find = letsGo(signin("Ann"));
        find.onBackPressed();
        // Checked right after onBackPressed returns, so the unsubscribe must already have happened
        // during it.
        assertFalse(SubscribeService.isSubscribed(find.session.getCurrentUser().getId()));
        assertEquals(CallingService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        next(SigninActivity.class);
        // The backend side of the logout lands later, so the test polls device s until its status
        // answer contains "No other".
        waitFor(() -> post("/check_status", "device_id=s").contains("No other"));
    }

    @Test
    public void thePagerSwallowsAFingerMovingRightButPagesRightward() {
        CustomViewPager pager = Robolectric.buildActivity(FindUserActivity.class).setup().get().viewPager;
        // From page 1, a finger moving right (x 20 to 300) would page back, yet the page stays 1.
        // From page 0, a finger moving left (x 300 to 20) pages forward to 1.
        pager.setCurrentItem(1, false);
        swipe(pager, 20, 300);
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0, false);
        swipe(pager, 300, 20);
        assertEquals(1, pager.getCurrentItem());
    }

    private static void swipe(CustomViewPager view, float from, float to) {
        int[] downMoveUp = {0, 2, 1};
        // Events are 50 ms apart at y 100. swipe(pager, 20, 300) gives a down at x 20, then a move
        // and an up at x 300; 0, 2 and 1 are ACTION_DOWN, ACTION_MOVE and ACTION_UP.
        for (int i = 0; i < 3; i++) view.dispatchTouchEvent(MotionEvent.obtain(0, i * 50, downMoveUp[i], i == 0 ? from : to, 100, 0));
    }

    private void ring() {
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING);
        // Idled so the phone-state callback runs before the test checks the call screen.
        idle();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String post(String path, String form) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getAddress().getPort() + path).openConnection();
        http.setDoOutput(true);
        http.getOutputStream().write(form.getBytes());
        // setDoOutput makes this a POST with the form as its body. The \A delimiter makes next
        // return the whole response, and an empty body throws NoSuchElementException.
        return new Scanner(http.getInputStream()).useDelimiter("\\A").next();
    }
}
