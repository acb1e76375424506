/*
 * Service that logs the given user into QuickBlox chat and then listens for incoming call
 * sessions. After a successful login it subscribes to pushes and reports "login_result" true
 * through the caller's PendingIntent; a failed login reports false. Each new incoming session is
 * stored in QbSessionManager before the next screen is launched, and a closed session is cleared
 * there. Stopping the service removes the listener and logs out of chat.
 */
package live.videochat.girlsrandomvideocall.qb.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.messages.services.SubscribeService;
import com.quickblox.users.model.QBUser;
import com.quickblox.videochat.webrtc.QBRTCClient;
import com.quickblox.videochat.webrtc.QBRTCSession;
import com.quickblox.videochat.webrtc.callbacks.QBRTCClientSessionCallbacks;

import live.videochat.girlsrandomvideocall.App;
import live.videochat.girlsrandomvideocall.activities.FindUserActivity;
import live.videochat.girlsrandomvideocall.core.utils.QbSessionManager;

public class CallingService extends Service implements QBRTCClientSessionCallbacks {
    private static final String EXTRA_QB_USER = "qb_user";
    private static final String EXTRA_PENDING_INTENT = "pending_intent";

    public static void start(Context context, QBUser user, PendingIntent pendingIntent) {
        Intent intent = new Intent(context, CallingService.class);
        // QBUser is put in as a Serializable extra and read back the same way in onStartCommand.
        intent.putExtra(EXTRA_QB_USER, user);
        intent.putExtra(EXTRA_PENDING_INTENT, pendingIntent);
        context.startService(intent);
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, CallingService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        QBUser user = (QBUser) intent.getSerializableExtra(EXTRA_QB_USER);
        final PendingIntent pendingIntent = intent.getParcelableExtra(EXTRA_PENDING_INTENT);
        // App.setupServices must have run first, or getChatService returns null.
        App.getInstance().getChatService().login(user, new QBEntityCallback<Void>() {
            @Override
            public void onSuccess(Void result, Bundle params) {
                // Incoming sessions are listened for only after chat login succeeds; a failed
                // login attaches nothing.
                QBRTCClient.getInstance(CallingService.this).addSessionCallbacksListener(CallingService.this);
                SubscribeService.subscribeToPushes(CallingService.this, false);
                // The caller reads the result from the extra "login_result" on the delivered
                // intent.
                sendResult(pendingIntent, new Intent().putExtra("login_result", true));
            }

            @Override
            public void onError(QBResponseException e) {
                sendResult(pendingIntent, new Intent().putExtra("login_result", false));
            }
        });
        // Not sticky, so the system does not restart the service with a null intent.
        return START_NOT_STICKY;
    }

    private void sendResult(PendingIntent pendingIntent, Intent result) {
        try {
            // Sent with request code 1002; a cancelled PendingIntent is only logged, so the caller
            // then gets no result.
            pendingIntent.send(this, 1002, result);
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceiveNewSession(QBRTCSession session) {
        // The session is stored before launching, because the call screen reads it from
        // QbSessionManager in onCreate.
        QbSessionManager.getInstance(this).setCurrentSession(session);
        FindUserActivity.launch(this, true);
    }

    @Override
    public void onSessionClosed(QBRTCSession session) {
        QbSessionManager sessionManager = QbSessionManager.getInstance(this);
        // Cleared only when the closed session is the one stored, so a newer session stays.
        if (sessionManager.getCurrentSession() == session) {
            sessionManager.setCurrentSession(null);
        }
    }

    @Override
    public void onDestroy() {
        // Runs when stop is called, including from App.releaseResources.
        QBRTCClient.getInstance(this).removeSessionsCallbacksListener(this);
        App.getInstance().getChatService().logout();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
