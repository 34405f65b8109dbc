/*
 * Stand-in for the QuickBlox SDK, which no registry serves: only the members that the app calls.
 */
package com.quickblox.videochat.webrtc;

import org.webrtc.PeerConnection;

import java.util.List;

/** Plain: the stand-in needs none of the settings. */
public class QBRTCConfig {
    /**
     * Ignores the list; the SDK uses these servers for calls.
     */
    public static void setIceServerList(List<PeerConnection.IceServer> iceServers) {
    }

    public static void setDebugEnabled(boolean enabled) {
    }
}
