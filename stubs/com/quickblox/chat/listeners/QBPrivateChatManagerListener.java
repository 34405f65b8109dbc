/*
 * Stand-in for the QuickBlox SDK, which no registry serves: only the members that the app calls.
 */
package com.quickblox.chat.listeners;

import com.quickblox.chat.QBPrivateChat;

public interface QBPrivateChatManagerListener {
    void chatCreated(QBPrivateChat privateChat, boolean createdLocally);
}
