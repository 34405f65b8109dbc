/*
 * Stand-in for the QuickBlox SDK, which no registry serves: only the members that the app calls.
 */
package com.quickblox.auth.session;

public class QBSession {
    private final Integer userId;
    private final String token;

    public QBSession(Integer userId, String token) {
        this.userId = userId;
        this.token = token;
    }

    public Integer getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }
}
