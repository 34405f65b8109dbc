/*
 * Stand-in for the QuickBlox SDK, which no registry serves: only the members that the app calls.
 */
package com.quickblox.videochat.webrtc.exception;

public class QBRTCException extends Exception {
    public QBRTCException(String message) {
        super(message);
    }
}
