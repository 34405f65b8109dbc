/*
 * Stand-in for the QuickBlox SDK, which no registry serves: only the members that the app calls.
 */
package com.quickblox.videochat.webrtc;

import android.content.Context;

/** Plain: the stand-in plays no sound. */
public class AppRTCAudioManager {
    private final AudioDevice device;

    private AppRTCAudioManager(AudioDevice device) {
        this.device = device;
    }

    public static AppRTCAudioManager create(Context context, AudioDevice device) {
        return new AppRTCAudioManager(device);
    }

    public enum AudioDevice {
        SPEAKER_PHONE,
        EARPIECE
    }
}
