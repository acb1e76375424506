// Stand-in for the QuickBlox WebRTC SDK: creates call sessions and hands incoming ones to its listeners.
package com.quickblox.videochat.webrtc;

import android.content.Context;

import com.quickblox.chat.QBChatService;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;
import com.quickblox.videochat.webrtc.callbacks.QBRTCClientSessionCallbacks;

import java.util.ArrayList;
import java.util.List;

public class QBRTCClient {
    private static final QBRTCClient INSTANCE = new QBRTCClient();
    static final List<QBRTCClientSessionCallbacks> LISTENERS = new ArrayList<>();

    /**
     * The context goes unused in this stub and a single shared client is returned, while the
     * QuickBlox SDK sets its client up from that context.
     */
    public static QBRTCClient getInstance(Context ctx) {
        return INSTANCE;
    }

    public QBRTCSession createNewSessionWithOpponents(List<Integer> opponents, QBRTCTypes.QBConferenceType type) {
        QBUser caller = QBChatService.getInstance().getUser();
        if (caller == null) {
            caller = QBUsers.getCurrentUser();
        }
        return new QBRTCSession(caller == null ? null : caller.getId(), opponents, type);
    }

    public void addSessionCallbacksListener(QBRTCClientSessionCallbacks listener) {
        if (!LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    public void removeSessionsCallbacksListener(QBRTCClientSessionCallbacks listener) {
        LISTENERS.remove(listener);
    }

    // What the signalling server does when another user calls.
    public void receiveIncomingSession(QBRTCSession session) {
        for (QBRTCClientSessionCallbacks listener : new ArrayList<>(LISTENERS)) {
            listener.onReceiveNewSession(session);
        }
    }
}
