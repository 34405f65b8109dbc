/*
 * Stand-in for the QuickBlox SDK, which no registry serves: only the members that the app calls.
 */
package com.quickblox.videochat.webrtc;

import org.webrtc.EglBase;

public class QBMediaStreamManager {
    private final QBRTCCameraVideoCapturer videoCapturer = new QBRTCCameraVideoCapturer();
    private final EglBase.Context eglContext = new EglBase.Context() {
    };

    public QBRTCCameraVideoCapturer getVideoCapturer() {
        return videoCapturer;
    }

    public EglBase.Context getEglContext() {
        return eglContext;
    }
}
