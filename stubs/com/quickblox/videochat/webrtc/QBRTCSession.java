/*
 * Stand-in for the QuickBlox SDK, which no registry serves: only the members that the app calls.
 */
package com.quickblox.videochat.webrtc;

import android.util.Log;

import com.quickblox.videochat.webrtc.callbacks.QBRTCClientSessionCallbacks;
import com.quickblox.videochat.webrtc.callbacks.QBRTCClientVideoTracksCallbacks;
import com.quickblox.videochat.webrtc.view.QBRTCVideoTrack;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A call between the caller and its opponents. Starting, accepting, rejecting and hanging up change
 * its state, which is logged under the tag QBRTCSession and reported to the callbacks: the video
 * tracks of a started or accepted call go to each video-track listener, even one added later.
 */
public class QBRTCSession {
    public enum State { NEW, STARTED, ACCEPTED, REJECTED, CLOSED }

    private final QBRTCClient client;
    private final String sessionId = UUID.randomUUID().toString();
    private final Integer callerId;
    private final List<Integer> opponents;
    private final boolean incoming;
    private final QBMediaStreamManager mediaStreamManager = new QBMediaStreamManager();
    private final QBRTCVideoTrack localVideoTrack = new QBRTCVideoTrack("local");
    private final List<QBRTCClientVideoTracksCallbacks<QBRTCSession>> videoTracksCallbacks = new CopyOnWriteArrayList<>();
    private State state = State.NEW;

    QBRTCSession(QBRTCClient client, Integer callerId, List<Integer> opponents, boolean incoming) {
        this.client = client;
        this.callerId = callerId;
        this.opponents = opponents;
        this.incoming = incoming;
        Log.i("QBRTCSession", sessionId + " " + state + " from " + callerId + " to " + opponents);
    }

    public String getSessionID() {
        return sessionId;
    }

    public Integer getCallerID() {
        return callerId;
    }

    public List<Integer> getOpponents() {
        return opponents;
    }

    public State getState() {
        return state;
    }

    public QBMediaStreamManager getMediaStreamManager() {
        return mediaStreamManager;
    }

    public void addVideoTrackCallbacksListener(QBRTCClientVideoTracksCallbacks<QBRTCSession> callbacks) {
        videoTracksCallbacks.add(callbacks);
        giveTracks(callbacks);
    }

    public void startCall(Map<String, String> userInfo) {
        if (!incoming && state == State.NEW) {
            changeState(State.STARTED);
        }
    }

    public void acceptCall(Map<String, String> userInfo) {
        if (incoming && state == State.NEW) {
            changeState(State.ACCEPTED);
        }
    }

    public void rejectCall(Map<String, String> userInfo) {
        if (incoming && state == State.NEW) {
            changeState(State.REJECTED);
            close();
        }
    }

    public void hangUp(Map<String, String> userInfo) {
        if (state != State.CLOSED) {
            close();
        }
    }

    private void close() {
        changeState(State.CLOSED);
        // Only onSessionClosed is called; the SDK calls onSessionStartClose before it.
        for (QBRTCClientSessionCallbacks callbacks : client.sessionCallbacks()) {
            callbacks.onSessionClosed(this);
        }
    }

    private void changeState(State newState) {
        state = newState;
        Log.i("QBRTCSession", sessionId + " " + state);
        for (QBRTCClientVideoTracksCallbacks<QBRTCSession> callbacks : videoTracksCallbacks) {
            giveTracks(callbacks);
        }
    }

    /** Local video flows once the call is started or accepted; the caller's once it is accepted. */
    private void giveTracks(QBRTCClientVideoTracksCallbacks<QBRTCSession> callbacks) {
        if (state == State.STARTED || state == State.ACCEPTED) {
            callbacks.onLocalVideoTrackReceive(this, localVideoTrack);
        }
        if (state == State.ACCEPTED) {
            // Gives only the caller's track, and only once accepted. A started outgoing call never
            // gets a remote track here, unlike the SDK, which gives one for each opponent who
            // answers.
            callbacks.onRemoteVideoTrackReceive(this, new QBRTCVideoTrack("remote " + callerId), callerId);
        }
    }
}
