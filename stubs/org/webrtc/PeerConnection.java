/*
 * Stand-in for the org.webrtc classes that the QuickBlox SDK brings (its Android build is not
 * served): only the members that the app calls; no video is captured, sent or drawn.
 */
package org.webrtc;

public class PeerConnection {
    public static class IceServer {
        public final String uri;
        public final String username;
        public final String password;

        public IceServer(String uri, String username, String password) {
            this.uri = uri;
            this.username = username;
            this.password = password;
        }
    }
}
