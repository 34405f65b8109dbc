/*
 * Stand-in for the QuickBlox SDK, which no registry serves: only the members that the app calls.
 */
package com.quickblox.videochat.webrtc.callbacks;

import com.quickblox.videochat.webrtc.view.QBRTCVideoTrack;

public interface QBRTCClientVideoTracksCallbacks<T> {
    void onLocalVideoTrackReceive(T session, QBRTCVideoTrack videoTrack);

    void onRemoteVideoTrackReceive(T session, QBRTCVideoTrack videoTrack, Integer userId);
}
