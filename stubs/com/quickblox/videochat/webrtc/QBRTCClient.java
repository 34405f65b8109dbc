/*
 * Stand-in for the QuickBlox SDK, which no registry serves: only the members that the app calls.
 */
package com.quickblox.videochat.webrtc;

import android.content.Context;

import com.quickblox.chat.QBChatService;
import com.quickblox.chat.QBWebRTCSignaling;
import com.quickblox.videochat.webrtc.callbacks.QBRTCClientSessionCallbacks;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class QBRTCClient {
    private static QBRTCClient instance;
    private final List<QBRTCClientSessionCallbacks> sessionCallbacks = new CopyOnWriteArrayList<>();
    private final Set<Integer> signalingParticipants = ConcurrentHashMap.newKeySet();
    private boolean processingCalls;

    public static synchronized QBRTCClient getInstance(Context context) {
        if (instance == null) {
            instance = new QBRTCClient();
        }
        return instance;
    }

    public QBRTCSession createNewSessionWithOpponents(List<Integer> opponents, QBRTCTypes.QBConferenceType type) {
        return new QBRTCSession(this, QBChatService.getInstance().isLoggedIn() ? QBChatService.getInstance().getUser().getId() : null, opponents, false);
    }

    public void addSignaling(QBWebRTCSignaling signaling) {
        signalingParticipants.add(signaling.getParticipant());
    }

    public void addSessionCallbacksListener(QBRTCClientSessionCallbacks callbacks) {
        sessionCallbacks.add(callbacks);
    }

    public void prepareToProcessCalls() {
        processingCalls = true;
    }

    /** Forgets every listener and signaling. */
    public void destroy() {
        instance = null;
    }

    List<QBRTCClientSessionCallbacks> sessionCallbacks() {
        return sessionCallbacks;
    }

    /**
     * The other side, played by the stand-in: the user callerId calls this one. The call reaches
     * the session callbacks only once calls are processed and the caller's signaling was added;
     * the new session is returned, or null when it reached no one.
     */
    public QBRTCSession receiveCall(int callerId) {
        QBChatService.getInstance().getVideoChatWebRTCSignalingManager().signalingFromUser(callerId);
        if (!processingCalls || !signalingParticipants.contains(callerId)) {
            return null;
        }
        QBRTCSession session = new QBRTCSession(this, callerId, Collections.singletonList(QBChatService.getInstance().getUser().getId()), true);
        for (QBRTCClientSessionCallbacks callbacks : sessionCallbacks) {
            callbacks.onReceiveNewSession(session);
        }
        return session;
    }
}
