/*
 * Routes this app's own phone-state broadcast to one listener at a time.
 */
package live.videochat.girlsrandomvideocall.naughtbroadcastreceiver.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import live.videochat.girlsrandomvideocall.App;
import live.videochat.girlsrandomvideocall.interfaces.listener.IntentListener;

public class ReceiverUtils {
    public static final String ACTION_PHONE_STATE = "live.videochat.girlsrandomvideocall.PHONE_STATE";

    /**
     * Only one listener is kept; each call to register replaces the previous one.
     */
    private static IntentListener currentListener;
    private static App registeredOn;

    private static final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Fires only after register has set a listener, because the receiver is registered
            // inside register.
            currentListener.onBroadcastReceived(context, intent);
        }
    };

    public static void register(IntentListener listener) {
        currentListener = listener;
        App app = App.getInstance();
        // Registers at most once per App instance; later calls only swap the listener.
        if (registeredOn == app) {
            return;
        }
        registeredOn = app;
        IntentFilter filter = new IntentFilter(ACTION_PHONE_STATE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Not exported, so only broadcasts from inside the app, such as InspectService's,
            // reach it.
            app.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            app.registerReceiver(receiver, filter);
        }
    }
}
