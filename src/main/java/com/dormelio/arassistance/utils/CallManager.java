package com.dormelio.arassistance.utils;

import android.content.Context;

import com.dormelio.arassistance.models.OnlineUserModel;
import com.dormelio.arassistance.services.ChatService;

import java.util.Collections;

/**
 * Calls a user online and ends that call. The main screen hands it the application context with
 * init, for the call screen to open from.
 */
public class CallManager {
    private static Context context;

    public static void init(Context applicationContext) {
        context = applicationContext;
    }

    public static void startPairingRequest(int userId) {
        OnlineUserModel opponent = new OnlineUserModel();
        opponent.setUserId(userId);
        // The id goes into Call.opponents before the call starts, so the main screen marks that
        // user as selected when it resumes.
        Call.opponents.add(userId);
        ChatService.call(Collections.singletonList(opponent), context, null);
    }

    public static void stopCallByUser() {
        // Needs a current session. The opponents are cleared after the hang-up, so the row goes
        // back to calling.
        SessionManager.getCurrentQbrtcSession().hangUp(null);
        Call.opponents.clear();
    }
}
