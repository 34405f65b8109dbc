/*
 * Keeps the QuickBlox chat and video-call connection running in the background. Each start
 * configures the SDK and ICE servers, opens a REST session, then logs in to chat, and only after
 * that login registers for incoming calls and private chats. An incoming call is stored and the
 * incoming-call screen is launched, while text messages are queued in MessageQueue and shown in
 * ChatActivity. Outgoing calls go through the static call method, which needs the RTC client but
 * no service instance. The static instance, set in the constructor, lets stopService reach the
 * running service.
 */
package com.dormelio.arassistance.services;

import static com.quickblox.videochat.webrtc.QBRTCTypes.QBConferenceType.QB_CONFERENCE_TYPE_VIDEO;

import com.dormelio.arassistance.models.OnlineUserModel;
import com.dormelio.arassistance.ui.activity.ChatActivity;
import com.dormelio.arassistance.ui.activity.ConferenceActivity;
import com.dormelio.arassistance.ui.activity.IncomingCallActivity;
import com.dormelio.arassistance.utils.HSQBSessionListener;
import com.dormelio.arassistance.utils.MessageQueue;
import com.dormelio.arassistance.utils.Preferences;
import com.dormelio.arassistance.utils.SessionManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import android.os.Bundle;
import android.content.Context;
import android.os.IBinder;
import android.content.Intent;
import android.support.annotation.Nullable;
import org.webrtc.PeerConnection;
import com.quickblox.auth.QBAuth;
import com.quickblox.chat.QBChatService;
import com.quickblox.chat.QBPrivateChat;
import com.quickblox.chat.exception.QBChatException;
import com.quickblox.chat.listeners.QBMessageListener;
import com.quickblox.chat.listeners.QBPrivateChatManagerListener;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.videochat.webrtc.QBRTCClient;
import com.quickblox.videochat.webrtc.callbacks.QBRTCClientSessionCallbacks;
import com.quickblox.videochat.webrtc.QBRTCConfig;
import com.quickblox.videochat.webrtc.exception.QBRTCException;
import com.quickblox.videochat.webrtc.QBRTCSession;
import com.quickblox.videochat.webrtc.callbacks.QBRTCSessionConnectionCallbacks;
import com.quickblox.videochat.webrtc.QBRTCTypes;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.auth.session.QBSession;
import com.quickblox.core.QBSettings;
import com.quickblox.chat.QBSignaling;
import com.quickblox.users.model.QBUser;
import com.quickblox.chat.listeners.QBVideoChatSignalingManagerListener;
import com.quickblox.chat.QBWebRTCSignaling;
import android.app.Service;
import android.widget.Toast;
import android.view.View;

public class ChatService extends Service implements QBRTCSessionConnectionCallbacks, QBRTCClientSessionCallbacks, QBPrivateChatManagerListener, QBMessageListener<QBPrivateChat> {
    /**
     * Static, so it can be set before the service exists; createSession reads it after the REST
     * session opens to hand on the session token, and null means no one is told.
     */
    private static HSQBSessionListener hsqbSessionListener;
    private static View callView;
    /**
     * Set by the constructor and cleared by reset; stopService dereferences it, so a ChatService
     * must have been constructed, and reset not called since, before stopService runs.
     */
    private static ChatService instance;
    /**
     * The last call received from another user, kept so onSessionClosed can tell by identity
     * whether the ended session is the one the incoming-call screen shows.
     */
    private QBRTCSession incomingSession;

    /**
     * Maps each model to its user id, for example two models with ids 5 and 9 become [5, 9],
     * creates a video session with those ids and passes it to ConferenceActivity along with false.
     */
    public static void call(List<OnlineUserModel> opponents, Context context, View view) {

        List<Integer> opponentIds = new ArrayList<Integer>();
        for (OnlineUserModel opponent : opponents) {
            opponentIds.add(opponent.getUserId());
        }

        QBRTCTypes.QBConferenceType type = QB_CONFERENCE_TYPE_VIDEO;
        callView = view;
        QBRTCSession newSessionWithOpponents = QBRTCClient.getInstance(context).createNewSessionWithOpponents(opponentIds, type);
        ConferenceActivity.start(context, newSessionWithOpponents, false);
    }

    /**
     * Only one listener is held; a later call replaces the earlier one.
     */
    public static void setOnReceiveTokenListener(HSQBSessionListener receiveTokenListener) {
        hsqbSessionListener = receiveTokenListener;
    }

    public static void reset() {
        instance = null;
    }

    /**
     * A short toast is the only way the outcome of the login chain is reported.
     */
    private void sendLoginState(boolean success) {
        Toast.makeText(this, success ? "Login successful" : "Login failed", Toast.LENGTH_SHORT).show();
    }

    public ChatService() {
        instance = this;
    }

    /**
     * Runs on every start of the service, so the settings and ICE list are set again and a fresh
     * session and login begin each time. Auto-created sessions are turned off, so createSession
     * must open the session explicitly before the chat login.
     */
    public int onStartCommand(Intent intent, int flags, int startId) {
        QBSettings.getInstance().init(getApplicationContext(), "YOUR_APP_ID", "YOUR_AUTH_KEY", "YOUR_AUTH_SECRET");
        QBSettings.getInstance().setAccountKey("YOUR_ACCOUNT_KEY");
        QBSettings.getInstance().setEnablePushNotification(false);
        QBSettings.getInstance().setAutoCreateSession(false);

        // ICE servers used by the WebRTC calls
        List<PeerConnection.IceServer> iceServerList = new LinkedList<PeerConnection.IceServer>();
        iceServerList.add(new PeerConnection.IceServer("turn:turn.example:3478?transport=udp", "YOUR_TURN_USER", "YOUR_TURN_PASSWORD"));
        iceServerList.add(new PeerConnection.IceServer("turn:turn.example:3478?transport=tcp", "YOUR_TURN_USER", "YOUR_TURN_PASSWORD"));
        // Set before createSession, so the list is in place before prepareToProcessCalls runs
        // after login.
        QBRTCConfig.setIceServerList(iceServerList);
        QBRTCConfig.setDebugEnabled(true);
        // Credentials saved in Preferences start the whole asynchronous login chain.
        createSession(Preferences.getUsername(this), Preferences.getPassword(this));
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Two asynchronous steps run in order, the REST session first and the chat login inside its
     * success callback, and a failure in either reports false.
     */
    private void createSession(String login, String password) {
        final QBUser user = new QBUser(login, password);
        QBAuth.createSession(user).performAsync(new QBEntityCallback<QBSession>() {
            public void onSuccess(QBSession qbSession, Bundle bundle) {
                // The user object passed to chat login below is given the id of the account the
                // session was opened for.
                user.setId(qbSession.getUserId());
                if (hsqbSessionListener != null) {
                    hsqbSessionListener.onTokenReceived(qbSession.getToken());
                }
                QBChatService chatService = QBChatService.getInstance();
                chatService.login(user, new QBEntityCallback<QBUser>() {
                    public void onSuccess(QBUser qbUser, Bundle bundle) {
                        // hand signaling created by remote peers over to the WebRTC client
                        QBChatService.getInstance().getVideoChatWebRTCSignalingManager()
                                .addSignalingManagerListener(new QBVideoChatSignalingManagerListener() {
                                    public void signalingCreated(QBSignaling qbSignaling, boolean createdLocally) {
                                        // Signaling the app creates itself is skipped; only
                                        // signaling started by remote peers is passed to the RTC
                                        // client.
                                        if (!createdLocally) {
                                            QBRTCClient.getInstance(ChatService.this).addSignaling((QBWebRTCSignaling) qbSignaling);
                                        }
                                    }
                                });
                        // Registers this service for callbacks such as onReceiveNewSession before
                        // the client starts processing calls.
                        QBRTCClient.getInstance(getApplication()).addSessionCallbacksListener(ChatService.this);
                        QBRTCClient.getInstance(getApplication()).prepareToProcessCalls();
                        // Each private chat created from now on is told to SessionManager's
                        // listener, whose client this service is for the text chat.
                        QBChatService.getInstance().getPrivateChatManager().addPrivateChatManagerListener(SessionManager.getPrivateChatManagerListener());
                        SessionManager.getPrivateChatManagerListener().addClient(ChatService.this);
                        // Reports the actual logged-in state rather than assuming success.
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

    /**
     * Returning null means the service can only be started, not bound.
     */
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * A call from another user becomes the current session, and the incoming-call screen asks
     * whether to take it.
     */
    public void onReceiveNewSession(QBRTCSession qbrtcSession) {
        incomingSession = qbrtcSession;
        SessionManager.setCurrentQbrtcSession(qbrtcSession);
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a Service
        // context rather than from an activity.
        startActivity(new Intent(this, IncomingCallActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Each private chat passed here, whether created locally or not, gets this service as its
     * message listener, which routes its messages to processMessage.
     */
    public void chatCreated(QBPrivateChat privateChat, boolean createdLocally) {
        privateChat.addMessageListener(this);
    }

    /**
     * A text message from the other user is queued and shown on the chat screen, which opens when
     * it isn't open. The whiteboard's messages have no body and are left to the call screen.
     */
    public void processMessage(QBPrivateChat privateChat, QBChatMessage chatMessage) {
        if (chatMessage.getBody() == null) {
            return;
        }
        MessageQueue.addMessage(chatMessage);
        ChatActivity chatActivity = ChatActivity.getInstance();
        // A missing or finishing screen can't be refreshed, so a new one is started instead; it
        // reads the whole queue in onCreate.
        if (chatActivity != null && !chatActivity.isFinishing()) {
            chatActivity.refreshAdapter();
        } else {
            startActivity(new Intent(this, ChatActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * Chat errors are ignored.
     */
    public void processError(QBPrivateChat privateChat, QBChatException error, QBChatMessage originMessage) {
    }

    /**
     * This and the other empty callbacks below satisfy the RTC callback interfaces and take no
     * action.
     */
    public void onUserNotAnswer(QBRTCSession qbrtcSession, Integer integer) {

    }

    public void onCallRejectByUser(QBRTCSession qbrtcSession, Integer integer, Map<String, String> stringStringMap) {

    }

    public void onCallAcceptByUser(QBRTCSession qbrtcSession, Integer integer, Map<String, String> stringStringMap) {

    }

    /**
     * Stops the service through the stored instance's application context.
     */
    public static void stopService() {
        instance.stopService(new Intent(instance.getApplication(), ChatService.class));
    }

    public void onReceiveHangUpFromUser(QBRTCSession qbrtcSession, Integer integer, Map<String, String> stringStringMap) {

    }

    public void onUserNoActions(QBRTCSession qbrtcSession, Integer integer) {

    }

    public void onSessionClosed(QBRTCSession qbrtcSession) {
        // The incoming-call screen of an ended call closes, whether it was answered or not.
        if (qbrtcSession == incomingSession) {
            IncomingCallActivity.closeActivity();
        }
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

    /**
     * RTC session errors are not handled here.
     */
    public void onError(QBRTCSession qbrtcSession, QBRTCException e) {

    }
}
