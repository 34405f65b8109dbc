/*
 * Stand-in for the QuickBlox SDK, which no registry serves: only the members that the app calls.
 */
package com.quickblox.chat;

import com.quickblox.chat.listeners.QBVideoChatSignalingManagerListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class QBVideoChatWebRTCSignalingManager {
    private final List<QBVideoChatSignalingManagerListener> listeners = new CopyOnWriteArrayList<>();

    public void addSignalingManagerListener(QBVideoChatSignalingManagerListener listener) {
        listeners.add(listener);
    }

    /** Signaling that another user opened to this one; it reaches no one before the chat login. */
    public void signalingFromUser(int userId) {
        if (QBChatService.getInstance().isLoggedIn()) {
            for (QBVideoChatSignalingManagerListener listener : listeners) {
                listener.signalingCreated(new QBWebRTCSignaling(userId), false);
            }
        }
    }
}
