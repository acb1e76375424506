/*
 * Shared base for the app's Robolectric tests. Before each test the app is granted the
 * phone-state, camera, audio and Bluetooth permissions and a fresh ANDROID_ID. A test then calls
 * config to start a backend and write a remote config pointing at it, and builds screens with
 * splash, signin, letsGo and go. next and waitFor pump the main looper while the backend answers
 * on its own thread. stopServer shuts the backend down after each test.
 */
package live.videochat.girlsrandomvideocall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileOutputStream;
import java.io.FileReader;
import java.time.Duration;
import java.util.Properties;
import java.util.concurrent.Callable;

import live.videochat.girlsrandomvideocall.activities.FindUserActivity;
import live.videochat.girlsrandomvideocall.activities.SigninActivity;
import live.videochat.girlsrandomvideocall.activities.SplashScreenActivity;
import live.videochat.girlsrandomvideocall.qb.service.CallingService;
import net.igenius.customcheckbox.CustomCheckBox;
import server.BackendServer;

/** Starts the app from its launcher against the backend stand-in on 127.0.0.1, as the start does. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTest.ShadowResultActivity.class)
public abstract class AppTest {
    /**
     * An empty ban list, for config calls where no device is banned.
     */
    protected static final String[] NONE = {};
    protected App app;
    protected HttpServer server;

    @Before
    public void setUpApp() {
        app = (App) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.RECORD_AUDIO, Manifest.permission.BLUETOOTH_CONNECT);
        // The nanoTime suffix gives each test a device id it has not used before, e.g.
        // "device-123456789"; it stays the same for the whole test.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-" + System.nanoTime());
    }

    @After
    public void stopServer() {
        if (server != null) server.stop(0);
    }

    /** Runs a backend with these banned devices and writes the remote config, changed by key/value pairs. */
    protected void config(String[] banned, String... pairs) throws Exception {
        // Port 0 lets the system pick a free port, which later lines read back through getAddress.
        server = BackendServer.start(0, banned);
        Properties values = new Properties();
        values.load(new FileReader("stubs/remoteconfig.properties"));
        values.setProperty("fabric_web_api_ss", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        // Pairs are read as key, value, key, value; an odd count makes pairs[i + 1] run past the
        // end and throw.
        for (int i = 0; i < pairs.length; i += 2) values.setProperty(pairs[i], pairs[i + 1]);
        // A new file name on every call, so a second config in the same test never overwrites the
        // first one's file.
        String file = "target/tmp/config-" + System.nanoTime() + ".properties";
        values.store(new FileOutputStream(file), null);
        System.setProperty("remoteconfig.file", file);
    }

    /** The splash with the given launch intent, after its startup ran. */
    protected SplashScreenActivity splash(Intent launch) {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
        // Runs the work the splash queued on the main looper during startup before the splash is
        // returned.
        idle();
        return splash;
    }

    /** Starts the activity that the app last asked for, which must be of this class. */
    protected <T extends Activity> T next(Class<T> type) throws Exception {
        final Intent[] intent = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // getNextStartedActivity removes the intent it returns, so each call to next
                // consumes exactly one started activity.
                return (intent[0] = shadowOf(app).getNextStartedActivity()) != null;
            }
        });
        assertEquals(type.getName(), intent[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, intent[0]).setup().get();
    }

    /** The sign-in screen after the startup, with this nickname typed and the terms accepted. */
    protected SigninActivity signin(String nickname) throws Exception {
        splash(new Intent());
        SigninActivity signin = next(SigninActivity.class);
        ((EditText) signin.findViewById(R.id.user_name)).setText(nickname);
        ((CustomCheckBox) signin.findViewById(R.id.customCheckBox)).setChecked(true);
        return signin;
    }

    /** Presses "Let's Go" and runs the CallingService that it starts; the app goes on to the find-user screen. */
    protected FindUserActivity letsGo(SigninActivity signin) throws Exception {
        // Robolectric only records that a service was started, so it is created here and given a
        // single start command (flags 0, start id 1).
        Robolectric.buildService(CallingService.class, go(signin)).create().startCommand(0, 1);
        return next(FindUserActivity.class);
    }

    /** Presses "Let's Go" and returns the CallingService start that it asks for once the backend let the user in. */
    protected Intent go(SigninActivity signin) throws Exception {
        signin.findViewById(R.id.ivLetsGO).performClick();
        final Intent[] service = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Each poll takes one started service off the queue, so other services started
                // along the way are dropped while waiting for CallingService.
                service[0] = shadowOf(app).getNextStartedService();
                return service[0] != null && service[0].getComponent().getClassName().equals(CallingService.class.getName());
            }
        });
        return service[0];
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds: the backend answers on another thread. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is 10 s of real time. Each round idles 100 ms of looper time, tests the
        // condition, then sleeps 20 ms so the backend thread can answer.
        for (long end = System.currentTimeMillis() + 10000; ; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) return;
            // Past the deadline the value becomes null and assertNotNull fails with "timed out".
            // The condition is always tested before this check, so an answer that arrives at the
            // last moment still passes.
            assertNotNull("timed out", System.currentTimeMillis() < end ? "" : null);
        }
    }

    /** Robolectric returns no createPendingResult: this one hands the sent result to onActivityResult, as Android does. */
    @Implements(Activity.class)
    public static class ShadowResultActivity extends ShadowActivity {
        @RealObject
        private Activity activity;

        @Implementation
        protected PendingIntent createPendingResult(final int requestCode, Intent data, int flags) {
            // One action per request code, e.g. request code 5 listens for "result5".
            String action = "result" + requestCode;
            activity.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // getResultCode is the code the sender supplied with the broadcast; the
                    // broadcast intent itself is passed on as the result data.
                    callOnActivityResult(requestCode, getResultCode(), intent);
                }
            }, new IntentFilter(action), Context.RECEIVER_EXPORTED);
            // FLAG_MUTABLE lets the sender fill in extras, which then arrive in the intent handed
            // to onActivityResult.
            return PendingIntent.getBroadcast(activity, requestCode, new Intent(action), PendingIntent.FLAG_MUTABLE);
        }
    }
}
