/*
 * Listens to the device's telephony call state while it runs. When a phone call rings or is picked
 * up, it broadcasts ACTION_PHONE_STATE inside the app so that ReceiverUtils' listener can react.
 */
package live.videochat.girlsrandomvideocall.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import live.videochat.girlsrandomvideocall.naughtbroadcastreceiver.utils.ReceiverUtils;

public class InspectService extends Service {
    private TelephonyManager telephonyManager;

    private final PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            // Only ringing and off-hook trigger the broadcast; a return to idle is ignored.
            if (state == TelephonyManager.CALL_STATE_RINGING || state == TelephonyManager.CALL_STATE_OFFHOOK) {
                // setPackage limits delivery to this app, which the not-exported receiver in
                // ReceiverUtils also requires.
                sendBroadcast(new Intent(ReceiverUtils.ACTION_PHONE_STATE).setPackage(getPackageName()));
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    @Override
    public void onDestroy() {
        // Stops the telephony callbacks so the listener is not called after the service is gone.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
