/*
 * Holds the current video call's state in static fields shared across the app: the session, the
 * opponents on screen, the one in front, and a single private-chat listener created when the class
 * loads. JsonMessageSender reads the session and the front opponent to decide whether drawings are
 * sent and to whom.
 */
package com.dormelio.arassistance.utils;

import java.util.ArrayList;
import java.util.List;

import com.quickblox.videochat.webrtc.QBRTCSession;

public class SessionManager {
    private static QBRTCSession currentQbrtcSession;
    private static List<Opponent> opponents;
    private static Opponent frontOpponent;
    private static QBPrivateChatManagerListenerImpl privateChatManagerListener;

    static {
        opponents = new ArrayList<>();
        privateChatManagerListener = new QBPrivateChatManagerListenerImpl();
    }

    public static QBPrivateChatManagerListenerImpl getPrivateChatManagerListener(){
        return privateChatManagerListener;
    }

    public static void setPrivateChatManagerListener(QBPrivateChatManagerListenerImpl privateChatManagerListener) {
        SessionManager.privateChatManagerListener = privateChatManagerListener;
    }

    public static QBRTCSession getCurrentQbrtcSession() {
        return currentQbrtcSession;
    }

    public static void setCurrentQbrtcSession(QBRTCSession currentQbrtcSession) {
        SessionManager.currentQbrtcSession = currentQbrtcSession;
    }

    /**
     * Keeps frontOpponent and the chat listener, so getFrontOpponent can still return an opponent
     * from the ended call.
     */
    public static void destroy(){
        opponents.clear();
        currentQbrtcSession = null;
    }

    public static void addOpponent(Opponent opponent){
        opponents.add(opponent);
    }

    /**
     * Returns the shared list itself, so a caller's changes alter SessionManager's state.
     */
    public static List<Opponent> getOpponents(){
        return opponents;
    }

    public static void setFrontOpponent(Opponent opponent){
        frontOpponent = opponent;
    }

    public static Opponent getFrontOpponent(){
        return frontOpponent;
    }

    public static void removeOpponent(Opponent opponent){
        opponents.remove(opponent);
    }
}
