/*
 * Stand-in for the org.webrtc classes that the QuickBlox SDK brings (its Android build is not
 * served): only the members that the app calls; no video is captured, sent or drawn.
 */
package org.webrtc;

public interface CameraVideoCapturer {
    void switchCamera(CameraSwitchHandler handler);

    interface CameraSwitchHandler {
        void onCameraSwitchDone(boolean isFrontCamera);

        void onCameraSwitchError(String error);
    }
}
