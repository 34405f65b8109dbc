/*
 * Stand-in for the QuickBlox SDK, which no registry serves: only the members that the app calls.
 */
package com.quickblox.chat;

import android.util.Log;

import com.quickblox.chat.listeners.QBMessageListener;
import com.quickblox.chat.model.QBChatMessage;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The chat with one other user; a message that it accepts is logged under the tag QBPrivateChat. */
public class QBPrivateChat implements QBChat {
    private final int participant;
    private final List<QBMessageListener<QBPrivateChat>> listeners = new CopyOnWriteArrayList<>();

    QBPrivateChat(int participant) {
        this.participant = participant;
    }

    public void addMessageListener(QBMessageListener<QBPrivateChat> listener) {
        listeners.add(listener);
    }

    public void sendMessage(QBChatMessage message) throws XMPPException, SmackException.NotConnectedException {
        if (!QBChatService.getInstance().isLoggedIn()) {
            throw new SmackException.NotConnectedException();
        }
        Log.i("QBPrivateChat", "to " + participant + ": " + message);
    }

    /** A message from the other user reaches this chat's listeners. */
    void deliver(QBChatMessage message) {
        message.setSenderId(participant);
        for (QBMessageListener<QBPrivateChat> listener : listeners) {
            listener.processMessage(this, message);
        }
    }
}
