/*
 * Stand-in for the QuickBlox SDK, which no registry serves: only the members that the app calls.
 */
package com.quickblox.core;

import android.content.Context;

/** Plain: the stand-in needs none of the settings. */
public class QBSettings {
    private static final QBSettings instance = new QBSettings();

    public static QBSettings getInstance() {
        return instance;
    }

    public void init(Context context, String applicationId, String authorizationKey, String authorizationSecret) {
    }

    public void setAccountKey(String accountKey) {
    }

    public void setEnablePushNotification(boolean enablePushNotification) {
    }

    public void setAutoCreateSession(boolean autoCreateSession) {
    }
}
