/*
 * Stand-in for the QuickBlox SDK, which no registry serves: only the members that the app calls.
 */
package com.quickblox.chat;

import android.os.Bundle;

import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.model.QBUser;

import org.json.JSONObject;

import server.Accounts;

public class QBChatService {
    private static QBChatService instance = new QBChatService();
    private final QBPrivateChatManager privateChatManager = new QBPrivateChatManager();
    private final QBVideoChatWebRTCSignalingManager signalingManager = new QBVideoChatWebRTCSignalingManager();
    private QBUser user;

    public static QBChatService getInstance() {
        return instance;
    }

    /** Logs in a user of stubs/accounts.json whose id and password match. */
    public void login(QBUser user, QBEntityCallback<QBUser> callback) {
        JSONObject account = Accounts.find(user.getLogin(), user.getPassword());
        if (account == null || user.getId() == null || account.optInt("id") != user.getId()) {
            callback.onError(new QBResponseException("Chat login refused"));
        } else {
            this.user = user;
            callback.onSuccess(user, new Bundle());
        }
    }

    public boolean isLoggedIn() {
        return user != null;
    }

    public QBUser getUser() {
        return user;
    }

    public QBPrivateChatManager getPrivateChatManager() {
        return privateChatManager;
    }

    public QBVideoChatWebRTCSignalingManager getVideoChatWebRTCSignalingManager() {
        return signalingManager;
    }

    /** Logs out and forgets every chat and listener. */
    public void destroy() {
        instance = new QBChatService();
    }
}
