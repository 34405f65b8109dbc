/*
 * Stand-in for the QuickBlox SDK, which no registry serves: only the members that the app calls.
 */
package com.quickblox.users;

import android.os.Bundle;

import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.model.QBUser;

import org.json.JSONObject;

import server.Accounts;

public class QBUsers {
    /** Signs in a user of stubs/accounts.json whose password matches. */
    public static void signIn(QBUser user, QBEntityCallback<QBUser> callback) {
        JSONObject account = Accounts.find(user.getLogin(), user.getPassword());
        if (account == null) {
            callback.onError(new QBResponseException("Unauthorized"));
        } else {
            user.setId(account.optInt("id"));
            callback.onSuccess(user, new Bundle());
        }
    }
}
