/*
 * Stand-in for the QuickBlox SDK, which no registry serves: only the members that the app calls.
 */
package com.quickblox.chat;

public class QBWebRTCSignaling extends QBSignaling {
    public QBWebRTCSignaling(int participant) {
        super(participant);
    }
}
