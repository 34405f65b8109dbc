/*
 * Stand-in for the QuickBlox SDK, which no registry serves: only the members that the app calls.
 */
package com.quickblox.chat;

/** The call signaling with one other user, carried by the chat. */
public class QBSignaling {
    private final int participant;

    public QBSignaling(int participant) {
        this.participant = participant;
    }

    public int getParticipant() {
        return participant;
    }
}
