/*
 * Runs a one-to-one video call together with a shared whiteboard. onCreate reads the session
 * stored in SessionManager and binds the local view to its EGL context. It then sets up the
 * whiteboard and buttons and hands chatCreated the private chat with the other party. The session
 * and video-track callbacks attach the local and remote tracks to the two surface views. Each
 * touch on the whiteboard goes, by currentShape, to a handler that keeps the press point and, on
 * release, draws on whiteBoard's canvas, sends the stroke as OperationMessage JSON in the chat
 * property "message", and bumps the message counter. Incoming chat messages are handed to
 * whiteBoard.drawRemote. The activity finishes when the call goes unanswered, is rejected, or the
 * current session closes.
 */
package com.dormelio.arassistance.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dormelio.arassistance.R;
import com.dormelio.arassistance.utils.EndpointSessionManager;
import com.dormelio.arassistance.utils.LineMessage;
import com.dormelio.arassistance.utils.OperationMessage;
import com.dormelio.arassistance.utils.SessionManager;
import com.dormelio.arassistance.utils.WhiteBoard;
import com.quickblox.chat.QBChatService;
import com.quickblox.chat.QBChat;
import com.quickblox.chat.QBPrivateChat;
import com.quickblox.chat.exception.QBChatException;
import com.quickblox.chat.listeners.QBMessageListener;
import com.quickblox.chat.listeners.QBPrivateChatManagerListener;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.videochat.webrtc.AppRTCAudioManager;
import com.quickblox.videochat.webrtc.QBRTCCameraVideoCapturer;
import com.quickblox.videochat.webrtc.QBRTCClient;
import com.quickblox.videochat.webrtc.QBRTCSession;
import com.quickblox.videochat.webrtc.callbacks.QBRTCClientSessionCallbacks;
import com.quickblox.videochat.webrtc.callbacks.QBRTCClientVideoTracksCallbacks;
import com.quickblox.videochat.webrtc.view.QBRTCSurfaceView;
import com.quickblox.videochat.webrtc.view.QBRTCVideoTrack;
import com.quickblox.users.model.QBUser;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.VideoRenderer;

import java.util.List;
import java.util.Map;

/**
 * Acts as its own listener for touch, session and video-track callbacks; its QBChat listener
 * methods are empty, because chat messages arrive through privateChatMessageListener instead.
 */
public class ConferenceActivity extends AppCompatActivity implements QBRTCClientVideoTracksCallbacks<QBRTCSession>, QBRTCClientSessionCallbacks, View.OnTouchListener, QBMessageListener<QBChat>, QBPrivateChatManagerListener {


    QBRTCSurfaceView opponentView;
    private TextView messageNumberText;
    private QBRTCSurfaceView localView;
    private WhiteBoard whiteBoard;

    private boolean isDrawing;
    //新建绘制所需的所有属性
    private float startX = -1;
    private float startY = -1;
    /**
     * Release point from the latest ACTION_UP, passed to the draw methods as the end of the shape.
     */
    private float currentX = -1;
    private float currentY = -1;
    private float previousX=-1;
    private float previousY=-1;

    //views
    View view;
    //paint
    private Paint drawPaintB;
    /**
     * Kept equal to drawPaintB's colour, because every colour button sets both; it is the colour
     * written into each outgoing OperationMessage.
     */
    private int currentColor;
    /**
     * Picks the touch handler in onTouch: 1 rectangle, 2 line, 3 circle, 4 polyline; any other
     * value consumes touches without drawing.
     */
    private int currentShape;
    private List<Map<String, Float>> coordinates;


    //chat
    QBPrivateChatManagerListener privateChatManagerListener;
    /**
     * Built in createMessageListener and attached to the chat in chatCreated; onCreate creates it
     * first, so a non-null listener is added.
     */
    QBMessageListener<QBPrivateChat> privateChatMessageListener;
    /**
     * Set by chatCreated from onCreate; drawRectangle, drawLine and drawCircle all send through
     * it.
     */
    QBPrivateChat privateChat;

    /**
     * Opens the call screen on the session, made the current one; an outgoing call is started
     * here.
     */
    public static void start(Context context, QBRTCSession session, boolean isIncomingCall) {
        // Stored before the activity starts, because onCreate reads the session back from
        // SessionManager.
        SessionManager.setCurrentQbrtcSession(session);
        // Only an outgoing call is started here; for an incoming one the session is just stored.
        if (!isIncomingCall) {
            session.startCall(EndpointSessionManager.getUserInfo());
        }
        // FLAG_ACTIVITY_NEW_TASK allows the start from a Context that is not an activity.
        context.startActivity(new Intent(context, ConferenceActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    //相机的左右镜像问题
    private void adjustSettings() {
        // Remote video is shown unmirrored and the local preview mirrored; the media overlay Z
        // order keeps the local surface drawn above the opponent surface. This runs again after
        // each camera switch and each new local track.
        opponentView.setMirror(false);
        localView.setZOrderMediaOverlay(true);
        localView.setMirror(true);
    }

    //监听发来的信息
    private void createMessageListener() {
        privateChatMessageListener = new QBMessageListener<QBPrivateChat>() {
            @Override
            public void processMessage(QBPrivateChat privateChat, QBChatMessage chatMessage) {
                try {
                    // The sender's OperationMessage JSON sits in the "message" property; after
                    // drawRemote handles it, the counter text is refreshed from whiteBoard.
                    whiteBoard.drawRemote(chatMessage.getProperty("message"));
                } catch (XMPPException e) {
                    e.printStackTrace();
                }
                messageNumberText.setText(String.valueOf(whiteBoard.getMessageNumber()));

            }

            @Override
            public void processError(QBPrivateChat privateChat, QBChatException error, QBChatMessage originMessage) {

            }
        };
    }

    private void initializeWhiteBoard() {
        view = this.findViewById(R.id.whiteBoard);
        // onTouch returns true, so this view keeps delivering the MOVE and UP events of each
        // gesture to the activity.
        view.setOnTouchListener(this);

        // A red, 5-pixel stroke paint handed to WhiteBoard; the colour buttons later change this
        // same Paint object in place.
        drawPaintB = new Paint();
        drawPaintB.setAntiAlias(true);
        drawPaintB.setStrokeWidth(5f);
        drawPaintB.setColor(Color.RED);
        drawPaintB.setStyle(Paint.Style.STROKE);

        currentColor = Color.RED;
        // Starting state matches the paint: red colour, rectangle mode.
        currentShape = 1;

        whiteBoard = new WhiteBoard(view,drawPaintB);
    }

    /**
     * The shape buttons only change currentShape, which takes effect from the next touch; the
     * colour buttons change the paint and currentColor together.
     */
    private void initButtonsListeners(){
        //按钮监听事件
        final Button red = this.findViewById(R.id.btn_red);
        final Button green = this.findViewById(R.id.btn_green);
        final Button blue = this.findViewById(R.id.btn_blue);

        final Button btn_rectangle = this.findViewById(R.id.btn_rectangle);
        final Button btn_line = this.findViewById(R.id.btn_line);
        final Button btn_circle = this.findViewById(R.id.btn_circle);
        final Button btn_polyline= this.findViewById(R.id.btn_polyline);
        Button clear = this.findViewById(R.id.btn_clear);
        Button back = this.findViewById(R.id.btn_back);
        Button close = this.findViewById(R.id.btn_close);
        Button switch_camera=this.findViewById(R.id.call_switch_camera);
        Button stop_video=this.findViewById(R.id.call_switch_video_on_off);

        // The mic image starts selected, with the label for sound on; its click handler flips the
        // selection and the label together.
        final ImageView imgVoiceOnOff = this.findViewById(R.id.call_mic);
        imgVoiceOnOff.setSelected(true);
        final TextView textVoiceOnOff = this.findViewById(R.id.call_text);
        textVoiceOnOff.setText("麦克风有声");

        red.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Paint and currentColor change together, so the local stroke and the colour sent
                // to the other party agree.
                drawPaintB.setColor(Color.RED);
                currentColor=Color.RED;
            }
        });

        green.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawPaintB.setColor(Color.GREEN);
                currentColor=Color.GREEN;
            }
        });
        blue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawPaintB.setColor(Color.BLUE);
                currentColor=Color.BLUE;
            }
        });

        btn_rectangle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentShape=1;
            }
        });

        btn_line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentShape=2;
            }
        });

        btn_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentShape=3;
            }
        });

        btn_polyline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentShape=4;
            }
        });

        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                whiteBoard.clear();
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                whiteBoard.undo();
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConferenceActivity.this.finish();
            }
        });

        switch_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextVideo();
            }
        });

        stop_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected state records whether the local preview is hidden: selected means
                // invisible, so each click flips between the two.
                if (localView.isSelected()) {
                    localView.setSelected(false);
                    localView.setVisibility(View.VISIBLE);
                } else {
                    localView.setSelected(true);
                    localView.setVisibility(View.INVISIBLE);
                }
            }
        });

        imgVoiceOnOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imgVoiceOnOff.isSelected()) {
                    imgVoiceOnOff.setSelected(false);
                    textVoiceOnOff.setText("麦克风已静音");
                } else {
                    imgVoiceOnOff.setSelected(true);
                    textVoiceOnOff.setText("麦克风有声");
                }
            }
        });

    }

    //切换前后摄像头
    private void nextVideo() {
        // Takes the capturer of the session held in SessionManager; the cast requires it to be a
        // camera capturer.
        QBRTCCameraVideoCapturer videoCapturer = (QBRTCCameraVideoCapturer) SessionManager.getCurrentQbrtcSession().getMediaStreamManager().getVideoCapturer();
        videoCapturer.switchCamera(new CameraVideoCapturer.CameraSwitchHandler() {
            @Override
            public void onCameraSwitchDone(boolean isFrontCamera) {
                // The front and back cameras need the mirroring set again, so adjustSettings runs
                // after each switch completes.
                adjustSettings();
            }

            @Override
            public void onCameraSwitchError(String error) {
                Log.e("ConferenceActivity", error);
            }
        });
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conference);


        try {
            // Routes audio to the speakerphone; a failure is only printed, and setup continues
            // without it.
            AppRTCAudioManager.create(this, AppRTCAudioManager.AudioDevice.SPEAKER_PHONE);
        } catch (Exception e) {
            e.printStackTrace();
        }


        opponentView = this.findViewById(R.id.opponentView);
        localView = this.findViewById(R.id.localView);
        messageNumberText = this.findViewById(R.id.messageNumberText);

        // Order matters: the whiteboard and counter view exist before the listeners use them, and
        // createMessageListener runs before chatCreated attaches its result.
        initializeWhiteBoard();
        initButtonsListeners();
        createMessageListener();


        QBRTCSession currentSession = SessionManager.getCurrentQbrtcSession();
        // First binding of the local view to the session's EGL context; onLocalVideoTrackReceive
        // releases it and binds it again.
        localView.init(currentSession.getMediaStreamManager().getEglContext(), null);
        localView.setZOrderMediaOverlay(true);

        // The whiteboard talks over the private chat with the other party of the session.
        Integer opponentId = otherParty(currentSession);
        QBPrivateChat chat = QBChatService.getInstance().getPrivateChatManager().getChat(opponentId);
        // An existing chat with the opponent is reused, otherwise one is created; the flag says
        // which case happened, though chatCreated does not read it.
        chatCreated(chat != null ? chat : QBChatService.getInstance().getPrivateChatManager().createChat(opponentId, null), chat == null);

        // Callbacks are registered last, after the views and chat they use are set up.
        QBRTCClient.getInstance(this).addSessionCallbacksListener(this);
        currentSession.addVideoTrackCallbacksListener(this);
    }

    /**
     * The caller of an incoming call, or the user called.
     */
    private static Integer otherParty(QBRTCSession session) {
        // Example: caller 7 and logged-in user 9 gives 7; if the user is 7, or no user is logged
        // in, the first opponent is returned.
        QBUser me = QBChatService.getInstance().getUser();
        if (me != null && !me.getId().equals(session.getCallerID())) {
            return session.getCallerID();
        }
        // With several opponents, only the first one is used.
        return session.getOpponents().get(0);
    }

    //重写返回键
    @Override
    public void onBackPressed() {
        Log.e("ConferenceActivity", "press back");
        // The activity is not finished here; it closes when onSessionClosed reports the current
        // session.
        SessionManager.getCurrentQbrtcSession().hangUp(null);
    }

    //关闭Activity
    public void closeActivity() {
        this.finish();
    }

    //视频追踪开启时
    @Override
    public void onLocalVideoTrackReceive(QBRTCSession qbrtcSession, QBRTCVideoTrack videoTrack) {
        // Releases any earlier renderer state and binds the view again to the session's EGL
        // context, so a new local track is drawn.
        localView.release();
        // The view is released and bound again so that a new local track renders on a fresh
        // renderer.
        localView.init(qbrtcSession.getMediaStreamManager().getEglContext(), null);
        videoTrack.setEnabled(true);
        videoTrack.addRenderer(new VideoRenderer(localView));
        adjustSettings();

        localView.requestLayout();
    }

    //包含远程视频追踪的回话问题
    @Override
    public void onRemoteVideoTrackReceive(QBRTCSession qbrtcSession, QBRTCVideoTrack videoTrack, Integer integer) {
        // The opponent ID is ignored; every remote track renders into the single opponentView.
        videoTrack.addRenderer(new VideoRenderer(opponentView));
        opponentView.requestLayout();
    }

    @Override
    public void onReceiveNewSession(QBRTCSession qbrtcSession) {
        Log.e("ConferenceActivity", "receive new session");
    }

    @Override
    public void onUserNoActions(QBRTCSession qbrtcSession, Integer integer) {

    }

    @Override
    public void onSessionStartClose(final QBRTCSession qbrtcSession) {


    }

    @Override
    public void onUserNotAnswer(QBRTCSession qbrtcSession, final Integer integer) {
        // Both an unanswered call and a rejected call finish this screen.
        closeActivity();
    }

    @Override
    public void onCallRejectByUser(QBRTCSession qbrtcSession, final Integer integer, Map<String, String> stringStringMap) {
        closeActivity();
    }

    @Override
    public void onCallAcceptByUser(QBRTCSession qbrtcSession, final Integer integer, Map<String, String> stringStringMap) {

    }

    @Override
    public void onReceiveHangUpFromUser(QBRTCSession qbrtcSession, final Integer integer, Map<String, String> stringStringMap) {

    }

    @Override
    public void onSessionClosed(QBRTCSession qbrtcSession) {
        // Compared by identity: only the session held in SessionManager ends this screen, not any
        // other session reported to this listener.
        if (qbrtcSession == SessionManager.getCurrentQbrtcSession()) {
            closeActivity();
        }
    }

    //画图
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Returns true for every event so the gesture keeps arriving; an unknown shape value draws
        // nothing.
        switch (currentShape){
            case 1:
                this.onTouchEventRectangle(event);
                break;
            case 2:
                this.onTouchEventLine(event);
                break;
            case 3:
                this.onTouchEventCircle(event);
                break;
            case 4:
                this.onTouchEventPolyline(event);
        }

        return true;
    }

    void onTouchEventRectangle(MotionEvent event){
        // Only the press and release points matter and moves are ignored, so nothing appears until
        // the finger lifts. Example: down at (10,20) and up at (110,80) draws the box between
        // those corners.
        switch (event.getAction()) {
            // 手指按下屏幕
            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                startY = event.getY();
                isDrawing=true;
                break;
            // 手指移动时
            case MotionEvent.ACTION_MOVE:
                break;
            // 手指离开屏幕时
            case MotionEvent.ACTION_UP:
                currentX = event.getX();
                currentY = event.getY();
                this.drawRectangle(startX, startY, currentX, currentY);
                startX = -1;
                startY = -1;

                break;

            default:
                break;
        }
    }


    private void drawRectangle(float startX, float startY, float endX, float endY) {
        // Only rectangles push a record onto undoList (current colour, length 10); lines and
        // circles do not.
        LineMessage msg= new LineMessage();
        msg.color=currentColor;
        msg.length=10;
        whiteBoard.undoList.add(msg);
        whiteBoard.canvas.drawRect(startX, startY, endX, endY, whiteBoard.drawPaint);

        Gson gson = new Gson();
        OperationMessage operationMessage = new OperationMessage();
        operationMessage.action = "drawRectangle";
        operationMessage.startX = startX;
        operationMessage.startY = startY;
        operationMessage.endX = endX;
        operationMessage.endY = endY;
        operationMessage.currentColor=currentColor;
        // The JSON carries the action, both points and the colour.
        String message = gson.toJson(operationMessage);
        try {
            QBChatMessage chatMessage = new QBChatMessage();
            chatMessage.setProperty("message", message);
            // Sent time in whole seconds.
            chatMessage.setDateSent(System.currentTimeMillis() / 1000);
            // privateChat holds the chat with the other party from onCreate on.
            privateChat.sendMessage(chatMessage);
        } catch (XMPPException e) {
            e.printStackTrace();
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
        }
        // The stroke is counted whether or not sending succeeded, because the exceptions above are
        // only printed.
        whiteBoard.messageNumber += 1;
        messageNumberText.setText(String.valueOf(whiteBoard.messageNumber));
    }

    //画线部分
    void onTouchEventLine(MotionEvent event){
        switch (event.getAction()) {
            // 手指按下屏幕
            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                startY = event.getY();
                isDrawing=true;
                break;
            // 手指移动时
            case MotionEvent.ACTION_MOVE:
                break;
            // 手指离开屏幕时
            case MotionEvent.ACTION_UP:
                currentX = event.getX();
                currentY = event.getY();
                this.drawLine(startX, startY, currentX, currentY);
                startX = -1;
                startY = -1;

                break;

            default:
                break;
        }
    }


    private void drawLine(float startX, float startY, float endX, float endY) {
        // Same flow as drawRectangle with action "drawLine", but no undo record is pushed.
        whiteBoard.canvas.drawLine(startX, startY, endX, endY, whiteBoard.drawPaint);

        //将需要的信息构成一个OperationMessage发送出去
        Gson gson = new Gson();
        OperationMessage operationMessage = new OperationMessage();
        operationMessage.action = "drawLine";
        operationMessage.startX = startX;
        operationMessage.startY = startY;
        operationMessage.endX = endX;
        operationMessage.endY = endY;
        operationMessage.currentColor=currentColor;
        String message = gson.toJson(operationMessage);
        try {
            QBChatMessage chatMessage = new QBChatMessage();
            chatMessage.setProperty("message", message);
            chatMessage.setDateSent(System.currentTimeMillis() / 1000);
            privateChat.sendMessage(chatMessage);
        } catch (XMPPException e) {
            e.printStackTrace();
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
        }
        whiteBoard.messageNumber += 1;
        messageNumberText.setText(String.valueOf(whiteBoard.messageNumber));
    }

    //画圆形的部分
    void onTouchEventCircle(MotionEvent event){
        switch (event.getAction()) {
            // 手指按下屏幕
            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                startY = event.getY();
                break;
            // 手指移动时
            case MotionEvent.ACTION_MOVE:
                break;
            // 手指离开屏幕时
            case MotionEvent.ACTION_UP:
                currentX = event.getX();
                currentY = event.getY();
                this.drawCircle(startX, startY, currentX, currentY);
                startX = -1;
                startY = -1;

                break;

            default:
                break;
        }
    }

    private void drawCircle(float startX, float startY, float endX, float endY) {
        // Draws a circle of radius 10 around the press point; the release point is not used
        // locally but is still sent. Example: press (50,50) and release (90,50) draws radius 10
        // around (50,50).
        whiteBoard.canvas.drawCircle(startX,startY,10.0f,whiteBoard.drawPaint);

        //将需要的信息构成一个OperationMessage发送出去
        Gson gson = new Gson();
        OperationMessage operationMessage = new OperationMessage();
        operationMessage.action = "drawCircle";
        operationMessage.startX = startX;
        operationMessage.startY = startY;
        operationMessage.endX = endX;
        operationMessage.endY = endY;
        operationMessage.currentColor=currentColor;
        String message = gson.toJson(operationMessage);
        try {
            QBChatMessage chatMessage = new QBChatMessage();
            chatMessage.setProperty("message", message);
            chatMessage.setDateSent(System.currentTimeMillis() / 1000);
            privateChat.sendMessage(chatMessage);
        } catch (XMPPException e) {
            e.printStackTrace();
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
        }
        whiteBoard.messageNumber += 1;
        messageNumberText.setText(String.valueOf(whiteBoard.messageNumber));
    }

    //处理polyline相关问题
    void onTouchEventPolyline(MotionEvent event){
        switch (event.getAction()) {
            // 手指按下屏幕
            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                startY = event.getY();
                break;
            // 手指移动时
            case MotionEvent.ACTION_MOVE:
                break;
            // 手指离开屏幕时
            case MotionEvent.ACTION_UP:
                currentX = event.getX();
                currentY = event.getY();
                // This mode also calls drawCircle, so it draws the same dot and sends action
                // "drawCircle".
                this.drawCircle(startX, startY, currentX, currentY);
                startX = -1;
                startY = -1;

                break;

            default:
                break;
        }
    }


    /**
     * Left empty: chat messages are handled by privateChatMessageListener, which chatCreated
     * attaches.
     */
    @Override
    public void processMessage(QBChat qbChat, QBChatMessage chatMessage) {

    }

    @Override
    public void processError(QBChat qbChat, QBChatException e, QBChatMessage qbChatMessage) {

    }

    @Override
    public void chatCreated(QBPrivateChat qbPrivateChat, boolean b) {
        // Keeps the chat used for sending; onCreate hands it the chat with the other party.
        privateChat=qbPrivateChat;
        // Attaches the whiteboard listener, so strokes from the other party reach drawRemote.
        qbPrivateChat.addMessageListener(privateChatMessageListener);
    }
}
