/*
 * Stand-in for the QuickBlox SDK, which no registry serves: only the members that the app calls.
 */
package com.quickblox.videochat.webrtc.view;

import org.webrtc.VideoTrack;

public class QBRTCVideoTrack extends VideoTrack {
    public QBRTCVideoTrack(String id) {
        super(id);
    }
}
