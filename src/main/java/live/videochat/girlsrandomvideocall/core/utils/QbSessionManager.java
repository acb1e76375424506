/*
 * Process-wide holder for the one video-call session in progress. CallingService stores incoming
 * sessions here, CallingActivity reads the session here, and both clear it when the session ends.
 */
package live.videochat.girlsrandomvideocall.core.utils;

import android.content.Context;

import com.quickblox.videochat.webrtc.QBRTCSession;

public class QbSessionManager {
    private static QbSessionManager instance;
    private QBRTCSession currentSession;

    /**
     * The context argument is not used; the instance is a plain lazy singleton.
     */
    public static synchronized QbSessionManager getInstance(Context context) {
        if (instance == null) {
            instance = new QbSessionManager();
        }
        return instance;
    }

    public QBRTCSession getCurrentSession() {
        return currentSession;
    }

    /**
     * Passing null clears the session; reads and writes of the field are not synchronised.
     */
    public void setCurrentSession(QBRTCSession session) {
        currentSession = session;
    }
}
