// Stand-in for the QuickBlox WebRTC SDK: a call session without media; hanging up closes it and tells listeners.
package com.quickblox.videochat.webrtc;

import com.quickblox.videochat.webrtc.callbacks.QBRTCClientSessionCallbacks;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class QBRTCSession {
    private final Integer callerId;
    private final List<Integer> opponents;
    private final QBRTCTypes.QBConferenceType type;
    private final List<QBRTCClientSessionCallbacks> listeners = new ArrayList<>();
    private boolean closed;

    public QBRTCSession(Integer callerId, List<Integer> opponents, QBRTCTypes.QBConferenceType type) {
        this.callerId = callerId;
        this.opponents = new ArrayList<>(opponents);
        this.type = type;
    }

    public QBRTCTypes.QBConferenceType getConferenceType() {
        return type;
    }

    public boolean isClosed() {
        return closed;
    }

    public Integer getCallerID() {
        return callerId;
    }

    public List<Integer> getOpponents() {
        return opponents;
    }

    /**
     * This stub's body is empty, so nothing reaches the opponents, while the QuickBlox SDK sends
     * the call offer to them over chat signalling.
     */
    public void startCall(Map<String, String> userInfo) {
    }

    /**
     * This stub's body is empty, so no answer is signalled to the caller, unlike the QuickBlox
     * SDK.
     */
    public void acceptCall(Map<String, String> userInfo) {
    }

    public void hangUp(Map<String, String> userInfo) {
        if (closed) {
            return;
        }
        closed = true;
        Set<QBRTCClientSessionCallbacks> targets = new LinkedHashSet<>(listeners);
        targets.addAll(QBRTCClient.LISTENERS);
        for (QBRTCClientSessionCallbacks listener : targets) {
            listener.onSessionClosed(this);
        }
    }

    public void addSessionCallbacksListener(QBRTCClientSessionCallbacks listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeSessionCallbacksListener(QBRTCClientSessionCallbacks listener) {
        listeners.remove(listener);
    }
}
