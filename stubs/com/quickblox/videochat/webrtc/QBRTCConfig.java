/*
 * Stand-in for the QuickBlox SDK, which no registry serves: only the members that the app calls.
 */
package com.quickblox.videochat.webrtc;

import org.webrtc.PeerConnection;

import java.util.List;

/** Keeps the settings; the stand-in needs none of them to work. */
public class QBRTCConfig {
    private static List<PeerConnection.IceServer> iceServerList;
    private static boolean debugEnabled;

    public static void setIceServerList(List<PeerConnection.IceServer> iceServers) {
        iceServerList = iceServers;
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }
}
