/*
 * Screen for a single video call. It takes the QBRTCSession stored in QbSessionManager, accepts it
 * if it is incoming or starts it if it is outgoing, and ends when the user hangs up or the session
 * closes. Ending clears the shared session, resets the call-requested flag and finishes the
 * screen. While it lives, it publishes itself in App.activeCallScreen and reports whether it is in
 * the foreground through isShowing.
 */
package live.videochat.girlsrandomvideocall.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quickblox.videochat.webrtc.QBRTCSession;
import com.quickblox.videochat.webrtc.callbacks.QBRTCClientSessionCallbacks;

import live.videochat.girlsrandomvideocall.App;
import live.videochat.girlsrandomvideocall.R;
import live.videochat.girlsrandomvideocall.core.utils.QbSessionManager;
import live.videochat.girlsrandomvideocall.util.AppPrefs;

public class CallingActivity extends AppCompatActivity implements QBRTCClientSessionCallbacks {
    /**
     * Intent extra that tells onCreate whether to accept the call (true) or start it (false); if
     * the extra is missing, the call is treated as outgoing.
     */
    private static final String EXTRA_IS_INCOMING = "is_incoming";

    /**
     * True only between onResume and onPause, so code elsewhere can tell whether the call screen
     * is in the foreground.
     */
    public boolean isShowing;
    public Button actionButton;
    private QBRTCSession session;

    public static void start(Context context, boolean isIncoming) {
        Intent intent = new Intent(context, CallingActivity.class);
        intent.putExtra(EXTRA_IS_INCOMING, isIncoming);
        // A Service or Application context has no task to launch into, so NEW_TASK is added for
        // any context that is not an Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calling);
        // The session must have been stored before this screen is started; when none is stored,
        // the screen closes at once and does nothing else.
        session = QbSessionManager.getInstance(this).getCurrentSession();
        if (session == null) {
            finish();
            return;
        }
        App.getInstance().activeCallScreen = this;
        boolean isIncoming = getIntent().getBooleanExtra(EXTRA_IS_INCOMING, false);
        TextView callInfo = findViewById(R.id.tvCallInfo);
        if (isIncoming) {
            callInfo.setText("Incoming call from user " + session.getCallerID());
        } else {
            // Shows the first opponent only, so an outgoing session must have at least one
            // opponent or get(0) throws.
            callInfo.setText("Calling user " + session.getOpponents().get(0));
        }
        // The listener is attached before the call is accepted or started, so that a close during
        // setup still reaches onSessionClosed.
        session.addSessionCallbacksListener(this);
        if (isIncoming) {
            session.acceptCall(null);
        } else {
            session.startCall(null);
        }
        actionButton = findViewById(R.id.btnAction);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hangs up on the remote side first, then clears local state; onSessionClosed may
                // also fire for this session and call endCall a second time.
                session.hangUp(null);
                endCall();
            }
        });
    }

    private void endCall() {
        QbSessionManager sessionManager = QbSessionManager.getInstance(this);
        // The shared session is cleared only if it is still this screen's session, so a newer
        // session stored meanwhile is left in place.
        if (sessionManager.getCurrentSession() == session) {
            sessionManager.setCurrentSession(null);
        }
        // Resets the call-requested flag in app_prefs whether the call ended by hang-up or by
        // close.
        AppPrefs.putBoolean(AppPrefs.KEY_CALL_REQUESTED, false, this);
        finish();
    }

    /**
     * New incoming sessions are left to CallingService, which stores them and launches the next
     * screen.
     */
    @Override
    public void onReceiveNewSession(QBRTCSession newSession) {
    }

    @Override
    public void onSessionClosed(QBRTCSession closedSession) {
        // Closes of other sessions are ignored; only this screen's own session ends it.
        if (closedSession == session) {
            endCall();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isShowing = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isShowing = false;
    }

    @Override
    protected void onDestroy() {
        // Clears the global reference only if it still points here, so a newer call screen created
        // first is not unset.
        if (App.getInstance().activeCallScreen == this) {
            App.getInstance().activeCallScreen = null;
        }
        if (session != null) {
            session.removeSessionCallbacksListener(this);
        }
        super.onDestroy();
    }
}
