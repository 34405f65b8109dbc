package com.dormelio.arassistance.services;

import static unnamed.QBRTCTypes.QBConferenceType.QB_CONFERENCE_TYPE_VIDEO;

import com.dormelio.arassistance.models.OnlineUserModel;
import com.dormelio.arassistance.ui.activity.CallActivity;
import com.dormelio.arassistance.utils.HSQBSessionListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import unnamed.Bundle;
import unnamed.Context;
import unnamed.IBinder;
import unnamed.Intent;
import unnamed.Nullable;
import unnamed.PeerConnection;
import unnamed.QBAuth;
import unnamed.QBChatService;
import unnamed.QBEntityCallback;
import unnamed.QBRTCClient;
import unnamed.QBRTCClientSessionCallbacks;
import unnamed.QBRTCConfig;
import unnamed.QBRTCException;
import unnamed.QBRTCSession;
import unnamed.QBRTCSessionConnectionCallbacks;
import unnamed.QBRTCTypes;
import unnamed.QBResponseException;
import unnamed.QBSession;
import unnamed.QBSettings;
import unnamed.QBSignaling;
import unnamed.QBUser;
import unnamed.QBVideoChatSignalingManagerListener;
import unnamed.QBWebRTCSignaling;
import unnamed.Service;
import unnamed.Toast;
import unnamed.View;

/**
 * Bound Android service that sets up the chat and WebRTC client on start and reports login outcome
 * as a toast. The static fields are shared by all callers, so only one service instance and one
 * pending call view are tracked at a time.
 */
public class ChatService extends Service implements QBRTCSessionConnectionCallbacks, QBRTCClientSessionCallbacks {
    private static HSQBSessionListener hsqbSessionListener;
    private static View callView;
    private static ChatService instance;

    /**
     * Starts an outgoing video call to every user in opponents, in list order. The view is kept in
     * a static field, so a second call replaces the first one's view.
     */
    public static void call(List<OnlineUserModel> opponents, Context context, View view) {

        List<Integer> numberList = new ArrayList<Integer>();
        for (OnlineUserModel opponent : opponents) {
            numberList.add(opponent.getId());
        }

        QBRTCTypes.QBConferenceType type = QB_CONFERENCE_TYPE_VIDEO;
        callView = view;
        // The session is created before the activity starts, so the activity receives an existing
        // session rather than building one itself.
        QBRTCSession newSessionWithOpponents = QBRTCClient.getInstance(context).createNewSessionWithOpponents(numberList, type);
        CallActivity.start(context, newSessionWithOpponents, false);
    }

    public static void setOnReceiveTokenListener(HSQBSessionListener receiveNewSessionListener) {
        hsqbSessionListener = receiveNewSessionListener;
    }

    /**
     * Clears the static instance; stopService after this throws a NullPointerException.
     */
    public static void reset() {
        instance = null;
    }

    private void sendLoginState(boolean success) {
        Toast.makeText(this, success ? "Login successful" : "Login failed", Toast.LENGTH_SHORT).show();
    }

    /**
     * Records the latest constructed service as the static instance used by stopService.
     */
    public ChatService() {
        instance = this;
    }

    /**
     * Configures the SDK on every start command, so repeated starts re-run the same settings.
     */
    public int onStartCommand(Intent intent, int flags, int startId) {
        QBSettings.getInstance().init(getApplicationContext(), "YOUR_APP_ID", "YOUR_AUTH_KEY", "YOUR_AUTH_SECRET");
        QBSettings.getInstance().setAccountKey("YOUR_ACCOUNT_KEY");
        QBSettings.getInstance().setEnablePushNotification(false);
        // Automatic session creation is off, so a session must come from createSession before chat
        // login.
        QBSettings.getInstance().setAutoCreateSession(false);

        // ICE servers used by the WebRTC calls
        List<PeerConnection.IceServer> iceServerList = new LinkedList<PeerConnection.IceServer>();
        iceServerList.add(new PeerConnection.IceServer("turn:turn.example:3478?transport=udp", "YOUR_TURN_USER", "YOUR_TURN_PASSWORD"));
        iceServerList.add(new PeerConnection.IceServer("turn:turn.example:3478?transport=tcp", "YOUR_TURN_USER", "YOUR_TURN_PASSWORD"));
        // Both TURN entries share one host and credentials and differ only in transport, so calls
        // can fall back to TCP where UDP is blocked.
        QBRTCConfig.setIceServerList(iceServerList);
        QBRTCConfig.setDebugEnabled(true);
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Authenticates, then logs into chat with the same user, then enables call handling. Each step
     * runs only after the previous one succeeds, and any failure reports a failed login.
     */
    private void createSession(String login, String password) {
        final QBUser user = new QBUser(login, password);
        QBAuth.createSession(user).performAsync(new QBEntityCallback<QBSession>() {
            public void onSuccess(QBSession qbSession, Bundle bundle) {
                // Chat login needs the user id, which is only known once the session exists.
                user.setId(qbSession.getUserId());
                QBChatService chatService = QBChatService.getInstance();
                chatService.login(user, new QBEntityCallback<QBUser>() {
                    public void onSuccess(QBUser qbUser, Bundle bundle) {
                        // hand signaling created by remote peers over to the WebRTC client
                        QBChatService.getInstance().getVideoChatWebRTCSignalingManager()
                                .addSignalingManagerListener(new QBVideoChatSignalingManagerListener() {
                                    public void signalingCreated(QBSignaling qbSignaling, boolean createdLocally) {
                                        // Locally created signaling is already known to the
                                        // client; only remote signaling is added, so it is not
                                        // registered twice.
                                        if (!createdLocally) {
                                            QBRTCClient.getInstance(ChatService.this).addSignaling((QBWebRTCSignaling) qbSignaling);
                                        }
                                    }
                                });
                        QBRTCClient.getInstance(getApplication()).addSessionCallbacksListener(ChatService.this);
                        QBRTCClient.getInstance(getApplication()).prepareToProcessCalls();
                        // Reports the chat service's actual login state rather than assuming
                        // success from the callback.
                        sendLoginState(QBChatService.getInstance().isLoggedIn());
                    }

                    public void onError(QBResponseException e) {
                        sendLoginState(false);
                    }
                });
            }

            public void onError(QBResponseException e) {
                sendLoginState(false);
            }
        });
    }

    @Nullable
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started and stopped.
        return null;
    }

    public void onReceiveNewSession(QBRTCSession qbrtcSession) {
    }

    public void onUserNotAnswer(QBRTCSession qbrtcSession, Integer integer) {

    }

    public void onCallRejectByUser(QBRTCSession qbrtcSession, Integer integer, Map<String, String> stringStringMap) {

    }

    public void onCallAcceptByUser(QBRTCSession qbrtcSession, Integer integer, Map<String, String> stringStringMap) {

    }

    /**
     * Uses the static instance; throws if no service was constructed or reset ran first.
     */
    public static void stopService() {
        instance.stopService(new Intent(instance.getApplication(), ChatService.class));
    }

    public void onReceiveHangUpFromUser(QBRTCSession qbrtcSession, Integer integer, Map<String, String> stringStringMap) {

    }

    public void onUserNoActions(QBRTCSession qbrtcSession, Integer integer) {

    }

    public void onSessionClosed(QBRTCSession qbrtcSession) {

    }

    public void onSessionStartClose(QBRTCSession qbrtcSession) {

    }

    public void onStartConnectToUser(QBRTCSession qbrtcSession, Integer integer) {

    }

    public void onConnectedToUser(QBRTCSession qbrtcSession, Integer integer) {

    }

    public void onConnectionClosedForUser(QBRTCSession qbrtcSession, Integer integer) {

    }

    public void onDisconnectedFromUser(QBRTCSession qbrtcSession, Integer integer) {

    }

    public void onDisconnectedTimeoutFromUser(QBRTCSession qbrtcSession, Integer integer) {

    }

    public void onConnectionFailedWithUser(QBRTCSession qbrtcSession, Integer integer) {

    }

    public void onError(QBRTCSession qbrtcSession, QBRTCException e) {

    }
}
