/*
 * Stand-in for the QuickBlox SDK, which no registry serves: only the members that the app calls.
 */
package com.quickblox.core;

import android.content.Context;

/** Keeps the settings; the stand-in needs none of them to work. */
public class QBSettings {
    private static final QBSettings instance = new QBSettings();
    private String applicationId;
    private String accountKey;
    private boolean enablePushNotification;
    private boolean autoCreateSession;

    public static QBSettings getInstance() {
        return instance;
    }

    public void init(Context context, String applicationId, String authorizationKey, String authorizationSecret) {
        this.applicationId = applicationId;
    }

    public void setAccountKey(String accountKey) {
        this.accountKey = accountKey;
    }

    public void setEnablePushNotification(boolean enablePushNotification) {
        this.enablePushNotification = enablePushNotification;
    }

    public void setAutoCreateSession(boolean autoCreateSession) {
        this.autoCreateSession = autoCreateSession;
    }
}
