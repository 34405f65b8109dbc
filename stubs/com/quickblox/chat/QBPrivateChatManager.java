/*
 * Stand-in for the QuickBlox SDK, which no registry serves: only the members that the app calls.
 */
package com.quickblox.chat;

import com.quickblox.chat.listeners.QBMessageListener;
import com.quickblox.chat.listeners.QBPrivateChatManagerListener;
import com.quickblox.chat.model.QBChatMessage;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** One chat per opponent; the listeners hear of each chat that is created. */
public class QBPrivateChatManager {
    private final Map<Integer, QBPrivateChat> chats = new ConcurrentHashMap<>();
    private final List<QBPrivateChatManagerListener> listeners = new CopyOnWriteArrayList<>();

    public void addPrivateChatManagerListener(QBPrivateChatManagerListener listener) {
        listeners.add(listener);
    }

    public QBPrivateChat getChat(int opponentId) {
        return chats.get(opponentId);
    }

    public QBPrivateChat createChat(int opponentId, QBMessageListener<QBPrivateChat> listener) {
        return create(opponentId, listener, true);
    }

    /** A message that another user sends to this one; before the chat login it is lost. */
    public void receiveMessage(int senderId, QBChatMessage message) {
        if (QBChatService.getInstance().isLoggedIn()) {
            QBPrivateChat chat = getChat(senderId);
            (chat != null ? chat : create(senderId, null, false)).deliver(message);
        }
    }

    private QBPrivateChat create(int opponentId, QBMessageListener<QBPrivateChat> listener, boolean createdLocally) {
        QBPrivateChat chat = new QBPrivateChat(opponentId);
        chats.put(opponentId, chat);
        if (listener != null) {
            chat.addMessageListener(listener);
        }
        for (QBPrivateChatManagerListener managerListener : listeners) {
            managerListener.chatCreated(chat, createdLocally);
        }
        return chat;
    }
}
