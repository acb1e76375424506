// Stand-in for the QuickBlox WebRTC SDK: listener for new and closed call sessions.
package com.quickblox.videochat.webrtc.callbacks;

import com.quickblox.videochat.webrtc.QBRTCSession;

/**
 * The QuickBlox SDK's interface declares more callbacks, such as onCallAcceptByUser and
 * onUserNotAnswer, while this stub keeps only these two.
 */
public interface QBRTCClientSessionCallbacks {
    void onReceiveNewSession(QBRTCSession session);

    void onSessionClosed(QBRTCSession session);
}
