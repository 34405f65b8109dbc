/*
 * Stand-in for the QuickBlox SDK, which no registry serves: only the members that the app calls.
 */
package com.quickblox.chat.listeners;

import com.quickblox.chat.exception.QBChatException;
import com.quickblox.chat.model.QBChatMessage;

public interface QBMessageListener<T> {
    void processMessage(T chat, QBChatMessage message);

    void processError(T chat, QBChatException error, QBChatMessage originMessage);
}
