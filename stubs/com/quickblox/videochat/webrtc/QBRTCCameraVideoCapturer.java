/*
 * Stand-in for the QuickBlox SDK, which no registry serves: only the members that the app calls.
 */
package com.quickblox.videochat.webrtc;

import org.webrtc.CameraVideoCapturer;

/** Plain: switching only turns from the front camera to the back one and again. */
public class QBRTCCameraVideoCapturer implements CameraVideoCapturer {
    private boolean frontCamera = true;

    public void switchCamera(CameraSwitchHandler handler) {
        frontCamera = !frontCamera;
        handler.onCameraSwitchDone(frontCamera);
    }
}
