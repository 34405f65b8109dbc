/*
 * Stand-in for the QuickBlox SDK, which no registry serves: only the members that the app calls.
 */
package com.quickblox.auth;

import android.os.Bundle;

import com.quickblox.auth.session.QBSession;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.server.Performer;
import com.quickblox.users.model.QBUser;

import org.json.JSONObject;

import java.util.UUID;

import server.Accounts;

public class QBAuth {
    /** A session of a user of stubs/accounts.json whose password matches, with a new token. */
    public static Performer<QBSession> createSession(final QBUser user) {
        return new Performer<QBSession>() {
            public void performAsync(QBEntityCallback<QBSession> callback) {
                JSONObject account = Accounts.find(user.getLogin(), user.getPassword());
                if (account == null) {
                    callback.onError(new QBResponseException("Unauthorized"));
                } else {
                    callback.onSuccess(new QBSession(account.optInt("id"), UUID.randomUUID().toString()), new Bundle());
                }
            }
        };
    }
}
