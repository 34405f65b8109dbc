/*
 * Stand-in for the org.webrtc classes that the QuickBlox SDK brings (its Android build is not
 * served): only the members that the app calls; no video is captured, sent or drawn.
 */
package org.webrtc;

import android.util.Log;

/** A track hands a frame to each renderer added to it, and logs where it goes (tag VideoTrack). */
public class VideoTrack {
    private final String id;
    private boolean enabled = true;

    public VideoTrack(String id) {
        this.id = id;
    }

    public boolean setEnabled(boolean enabled) {
        this.enabled = enabled;
        return true;
    }

    public void addRenderer(VideoRenderer renderer) {
        Log.i("VideoTrack", id + " renders into " + renderer.callbacks);
        if (enabled) {
            // Sends one 640x480 frame at once; WebRTC keeps streaming frames.
            renderer.callbacks.renderFrame(new VideoRenderer.I420Frame(640, 480));
        }
    }
}
