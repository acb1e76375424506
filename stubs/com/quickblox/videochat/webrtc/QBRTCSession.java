// Stand-in for the QuickBlox WebRTC SDK: a call session without media; hanging up closes it and tells listeners.
package com.quickblox.videochat.webrtc;

import com.quickblox.videochat.webrtc.callbacks.QBRTCClientSessionCallbacks;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class QBRTCSession {
    private final String sessionId = UUID.randomUUID().toString();
    private final Integer callerId;
    private final List<Integer> opponents;
    private final QBRTCTypes.QBConferenceType conferenceType;
    private final List<QBRTCClientSessionCallbacks> listeners = new ArrayList<>();
    private boolean closed;

    public QBRTCSession(Integer callerId, List<Integer> opponents, QBRTCTypes.QBConferenceType type) {
        this.callerId = callerId;
        this.opponents = new ArrayList<>(opponents);
        this.conferenceType = type;
    }

    public String getSessionID() {
        return sessionId;
    }

    public Integer getCallerID() {
        return callerId;
    }

    public List<Integer> getOpponents() {
        return opponents;
    }

    public QBRTCTypes.QBConferenceType getConferenceType() {
        return conferenceType;
    }

    // No camera or WebRTC media here: starting and accepting open nothing.
    public void startCall(Map<String, String> userInfo) {
    }

    public void acceptCall(Map<String, String> userInfo) {
    }

    // Closes once; tells this session's listeners and the client's.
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

    public boolean isClosed() {
        return closed;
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
