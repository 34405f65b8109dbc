/*
 * Stand-in for the org.webrtc classes that the QuickBlox SDK brings (its Android build is not
 * served): only the members that the app calls; no video is captured, sent or drawn.
 */
package org.webrtc;

public class VideoRenderer {
    final Callbacks callbacks;

    public VideoRenderer(Callbacks callbacks) {
        this.callbacks = callbacks;
    }

    public interface Callbacks {
        void renderFrame(I420Frame frame);
    }

    /**
     * Size only; WebRTC frames also carry pixel planes.
     */
    public static class I420Frame {
        public final int width;
        public final int height;

        public I420Frame(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
