/*
 * Stand-in for the QuickBlox SDK, which no registry serves: only the members that the app calls.
 */
package com.quickblox.videochat.webrtc;

import android.content.Context;

/** Plain: the stand-in plays no sound. */
public class AppRTCAudioManager {
    public static AppRTCAudioManager create(Context context, AudioDevice device) {
        return new AppRTCAudioManager();
    }

    public enum AudioDevice {
        SPEAKER_PHONE,
        EARPIECE
    }
}
