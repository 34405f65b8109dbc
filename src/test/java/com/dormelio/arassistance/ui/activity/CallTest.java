/*
 * Robolectric tests of calls, the call screen and the whiteboard. They run with native graphics,
 * so drawn bitmaps hold real pixels to check. setUp clears static state, stores a login, and
 * creates and starts ChatService directly. Incoming calls come from QBRTCClient.receiveCall for
 * user 1002, and received drawings through the private chat manager. Started activities are only
 * recorded, so each helper builds the next screen from the intent the previous one started. Sent
 * messages and video bindings are checked through log lines under the QBPrivateChat and VideoTrack
 * tags.
 */
package com.dormelio.arassistance.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormelio.arassistance.ClientMainActivity;
import com.dormelio.arassistance.ClientMainActivityTest;
import com.dormelio.arassistance.R;
import com.dormelio.arassistance.Stage;
import com.dormelio.arassistance.services.ChatService;
import com.dormelio.arassistance.utils.Call;
import com.dormelio.arassistance.utils.Constants;
import com.dormelio.arassistance.utils.JsonMessageSender;
import com.dormelio.arassistance.utils.Opponent;
import com.dormelio.arassistance.utils.Preferences;
import com.dormelio.arassistance.utils.SessionManager;
import com.dormelio.arassistance.utils.WhiteBoard;
import com.quickblox.chat.QBChatService;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.videochat.webrtc.QBRTCClient;
import com.quickblox.videochat.webrtc.QBRTCSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import server.EndpointServer;

/** Outgoing (job 6) and incoming calls (job 7), the call screen (job 8), the whiteboard (jobs 9 and 11). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CallTest {
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Stage.reset();
        Preferences.setUsername(app, "worker");
        Preferences.setPassword(app, "worker1");
        // Robolectric only records startService, so the service is created and started here with
        // flags 0 and startId 1.
        Robolectric.buildService(ChatService.class).create().startCommand(0, 1);
    }

    /** Expert 1002 calls; the incoming-call screen opens on the new current session. */
    IncomingCallActivity incomingCall() {
        // A call from 1002 becomes the current session, and IncomingCallActivity is started on the
        // application context, so its intent is read from app.
        QBRTCSession session = QBRTCClient.getInstance(app).receiveCall(1002);
        assertSame(session, SessionManager.getCurrentQbrtcSession());
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(IncomingCallActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(IncomingCallActivity.class, opened).setup().get();
    }

    /**
     * Clicks one of the latest AlertDialog's buttons, given as a DialogInterface.BUTTON_ constant.
     * The looper then idles so work posted by the click runs.
     */
    static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The call screen of an incoming call answered with Yes. */
    ConferenceActivity answeredCall() {
        IncomingCallActivity incoming = incomingCall();
        answer(DialogInterface.BUTTON_POSITIVE);
        // Yes accepts the session before the call screen is started from the incoming-call screen.
        assertEquals(QBRTCSession.State.ACCEPTED, SessionManager.getCurrentQbrtcSession().getState());
        Intent opened = shadowOf(incoming).getNextStartedActivity();
        assertEquals(ConferenceActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(ConferenceActivity.class, opened).setup().get();
    }

    @Test
    public void aRowsButtonCallsThatUserAndOnceSelectedHangsUp() throws Exception {
        EndpointServer server = new EndpointServer();
        Preferences.setServerEndpoint(app, server.getEndpoint());
        ActivityController<ClientMainActivity> controller = Robolectric.buildActivity(ClientMainActivity.class).setup();
        ClientMainActivity main = controller.get();
        Stage.waitFor(() -> ((RecyclerView) main.findViewById(R.id.online_users)).getAdapter().getItemCount() > 0);
        // The server only has to fill the users' list, so it stops once the list has items.
        server.stop();

        // Row 0's user is 1002: the click makes it the only opponent of a new STARTED session and
        // starts the call screen.
        ClientMainActivityTest.userRow(main, 0).findViewById(R.id.online_call).performClick();
        QBRTCSession session = SessionManager.getCurrentQbrtcSession();
        assertEquals(Collections.singletonList(1002), session.getOpponents());
        assertEquals(QBRTCSession.State.STARTED, session.getState());
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ConferenceActivity.class.getName(), opened.getComponent().getClassName());
        Robolectric.buildActivity(ConferenceActivity.class, opened).setup();
        // The first VideoTrack line shows the local track rendering into the view with id
        // localView.
        assertTrue(ShadowLog.getLogsForTag("VideoTrack").get(0).msg.matches("local renders into .*id/localView}"));

        View row = ClientMainActivityTest.userRow(main, 0);
        // The model's selection was set at fetch time, before the call, so the row isn't selected
        // until the screen resumes.
        assertFalse(row.findViewById(R.id.online_call).isSelected());
        // The screen comes back: the user in the call shows as selected, and its button hangs up.
        controller.pause().resume();
        row = ClientMainActivityTest.userRow(main, 0);
        assertTrue(row.findViewById(R.id.online_call).isSelected());
        // With the row selected, the same button hangs up: the session closes and Call.opponents
        // is emptied.
        row.findViewById(R.id.online_call).performClick();
        assertEquals(QBRTCSession.State.CLOSED, session.getState());
        assertTrue(Call.opponents.isEmpty());
    }

    @Test
    public void noRejectsTheIncomingCallAndClosesItsScreen() {
        IncomingCallActivity incoming = incomingCall();
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(QBRTCSession.State.CLOSED, SessionManager.getCurrentQbrtcSession().getState());
        assertTrue(incoming.isFinishing());
    }

    @Test
    public void theCallScreenShowsBothVideosAndItsControlsAct() {
        ConferenceActivity conference = answeredCall();
        assertTrue(ShadowLog.getLogsForTag("VideoTrack").get(0).msg.matches("local renders into .*id/localView}"));
        // The second VideoTrack line binds the remote track of 1002 to the view with id
        // opponentView.
        assertTrue(ShadowLog.getLogsForTag("VideoTrack").get(1).msg.matches("remote 1002 renders into .*id/opponentView}"));

        // Only checks that switching camera doesn't throw; it has no visible result to assert.
        conference.findViewById(R.id.call_switch_camera).performClick();
        View localView = conference.findViewById(R.id.localView);
        conference.findViewById(R.id.call_switch_video_on_off).performClick();
        // Turning video off hides the local view with INVISIBLE rather than GONE, and a second
        // click shows it again.
        assertEquals(View.INVISIBLE, localView.getVisibility());
        conference.findViewById(R.id.call_switch_video_on_off).performClick();
        assertEquals(View.VISIBLE, localView.getVisibility());
        TextView micText = (TextView) conference.findViewById(R.id.call_text);
        // Each mic click toggles mute, and the call_text view switches between two fixed texts.
        conference.findViewById(R.id.call_mic).performClick();
        assertEquals("麦克风已静音", micText.getText().toString());
        conference.findViewById(R.id.call_mic).performClick();
        assertEquals("麦克风有声", micText.getText().toString());

        // Back hangs up the current session and finishes the call screen.
        conference.onBackPressed();
        assertEquals(QBRTCSession.State.CLOSED, SessionManager.getCurrentQbrtcSession().getState());
        assertTrue(conference.isFinishing());
    }

    @Test
    public void theCloseButtonFinishesTheCallScreen() {
        ConferenceActivity conference = answeredCall();
        conference.findViewById(R.id.btn_close).performClick();
        assertTrue(conference.isFinishing());
    }

    private static void stroke(View board, float startX, float startY, float endX, float endY) {
        // A stroke is one down at its start and one up at its end, with no move events in between.
        board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, startX, startY, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, endX, endY, 0));
    }

    private static int pixel(ImageView board, int x, int y) {
        // Reads the bitmap behind the board; 0 is a fully transparent pixel, meaning nothing is
        // drawn there.
        return ((BitmapDrawable) board.getDrawable()).getBitmap().getPixel(x, y);
    }

    private static String sent(int index) {
        // One QBPrivateChat log line per sent message, in sending order.
        return ShadowLog.getLogsForTag("QBPrivateChat").get(index).msg;
    }

    @Test
    public void strokesLandOnTheBoardAndGoToTheOtherPartyWhoseDrawingsComeBack() {
        ConferenceActivity conference = answeredCall();
        ImageView board = (ImageView) conference.findViewById(R.id.whiteBoard);
        TextView counter = (TextView) conference.findViewById(R.id.messageNumberText);
        // With no button pressed the board draws red rectangles, so (10,30) on the left edge turns
        // red. The message carries the shape as JSON in the message property.
        stroke(board, 10, 10, 60, 60);
        assertEquals(Color.RED, pixel(board, 10, 30));
        assertTrue(sent(0).matches("to 1002: body=null properties=\\{message=\\{\"action\":\"drawRectangle\",\"startX\":10.0,.*"));
        conference.findViewById(R.id.btn_green).performClick();
        conference.findViewById(R.id.btn_line).performClick();
        // A green horizontal line; (125,100) is its midpoint.
        stroke(board, 100, 100, 150, 100);
        assertEquals(Color.GREEN, pixel(board, 125, 100));
        assertTrue(sent(1).contains("drawLine"));
        conference.findViewById(R.id.btn_blue).performClick();
        conference.findViewById(R.id.btn_circle).performClick();
        stroke(board, 200, 200, 0, 0);
        assertEquals(Color.BLUE, pixel(board, 210, 200));
        // The fourth message, from the polyline stroke, contains drawCircle, and the counter shows
        // 4 after four strokes.
        conference.findViewById(R.id.btn_polyline).performClick();
        stroke(board, 250, 250, 0, 0);
        assertTrue(sent(3).contains("drawCircle"));
        assertEquals("4", counter.getText().toString());

        conference.findViewById(R.id.btn_back).performClick();
        // Undo is checked by pixels only. After the first undo, the rectangle's edge at (10,30) is
        // empty. After a new blue stroke and another undo, (110,300) still holds blue. Clear then
        // empties it.
        assertEquals(0, pixel(board, 10, 30));
        stroke(board, 100, 300, 150, 300);
        conference.findViewById(R.id.btn_back).performClick();
        assertEquals(Color.BLUE, pixel(board, 110, 300));
        conference.findViewById(R.id.btn_clear).performClick();
        assertEquals(0, pixel(board, 110, 300));

        QBChatMessage drawing = new QBChatMessage();
        // A received drawing has the same fields as OperationMessage. This magenta line runs along
        // y 50 from x 0 to 100, so (50,50) is its middle, and the counter goes to 6.
        drawing.setProperty("message", "{\"action\":\"drawLine\",\"startX\":0,\"startY\":50,\"endX\":100,\"endY\":50,\"currentColor\":" + Color.MAGENTA + "}");
        QBChatService.getInstance().getPrivateChatManager().receiveMessage(1002, drawing);
        assertEquals(Color.MAGENTA, pixel(board, 50, 50));
        assertEquals("6", counter.getText().toString());
        stroke(board, 100, 400, 150, 400);
        // A received color doesn't replace the local one: the next stroke is still blue.
        assertEquals(Color.BLUE, pixel(board, 110, 400));
    }

    @Test
    public void aWhiteBoardDrawsEachShapeFromItsCoordinates() {
        ImageView view = new ImageView(app);
        // A standalone 300 by 300 board on a bare ImageView, with no call.
        WhiteBoard whiteBoard = new WhiteBoard(300, 300, view);
        Paint fill = new Paint();
        fill.setColor(Color.YELLOW);
        Paint border = new Paint();
        border.setColor(Color.BLACK);
        border.setStrokeWidth(4);
        whiteBoard.setPaintF(fill);
        // The fill and border paints are set separately: yellow inside, with a black border 4
        // pixels wide.
        whiteBoard.setPaintB(border);
        // Each row gives the shape, then start x, start y, end x and end y, which go into the map
        // keys that setCoordinates reads.
        String[][] shapes = {{Constants.RECTANGLE, "10", "10", "50", "50"}, {Constants.LINE, "0", "100", "100", "100"},
                {Constants.CIRCLE, "100", "200", "130", "240"}, {Constants.POLYGON, "200", "200", "260", "260"}};
        for (String[] shape : shapes) {
            Map<String, Float> map = new HashMap<>();
            map.put("start_x", Float.valueOf(shape[1]));
            map.put("start_y", Float.valueOf(shape[2]));
            map.put("end_x", Float.valueOf(shape[3]));
            map.put("end_y", Float.valueOf(shape[4]));
            whiteBoard.setShape(shape[0]);
            whiteBoard.setCoordinates(Collections.singletonList(map));
            whiteBoard.draw();
        }
        // The rectangle from (10,10) to (50,50) is yellow inside, with its left edge at (10,30)
        // black; (50,100) lies on the black line at y 100.
        assertEquals(Color.YELLOW, pixel(view, 30, 30));
        assertEquals(Color.BLACK, pixel(view, 10, 30));
        assertEquals(Color.BLACK, pixel(view, 50, 100));
        // Radius 50; the oval runs from 47 to 183 across and 147 to 293 down, round both points.
        assertEquals(Color.YELLOW, pixel(view, 100, 200));
        // (183,220) lies on the oval's right edge and (188,220) just outside it.
        assertEquals(Color.BLACK, pixel(view, 183, 220));
        assertEquals(0, pixel(view, 188, 220));
        // The first circle of a polygon sits at the midpoint less the radius, the second at the end.
        assertEquals(Color.BLACK, pixel(view, 230, 190));
        assertEquals(Color.BLACK, pixel(view, 260, 220));

        whiteBoard.clear();
        // Clear empties the whole bitmap, so even the rectangle's inside goes back to 0.
        assertEquals(0, pixel(view, 30, 30));
    }

    @Test
    public void aShapeGoesNormalisedToTheFrontOpponentOnlyDuringACall() {
        ImageView view = new ImageView(app);
        // The view is laid out at 200 by 100, so coordinates are divided by that size: (100,50)
        // becomes 0.5, 0.5 and (200,25) becomes 1, 0.25.
        view.layout(0, 0, 200, 100);
        WhiteBoard whiteBoard = new WhiteBoard(200, 100, view);
        SessionManager.setFrontOpponent(new Opponent(null, 1002));
        JsonMessageSender.sendShape(Constants.LINE, 100, 50, 200, 25, Color.RED, whiteBoard);
        // A front opponent alone isn't enough: with no current session nothing is sent.
        assertTrue(ShadowLog.getLogsForTag("QBPrivateChat").isEmpty());

        SessionManager.setCurrentQbrtcSession(QBRTCClient.getInstance(app).receiveCall(1002));
        JsonMessageSender.sendShape(Constants.LINE, 100, 50, 200, 25, Color.RED, whiteBoard);
        // With a current session, the body holds the shape name, the four normalised coordinates
        // and the color, with empty properties.
        assertEquals("to 1002: body={\"shape\":\"line\",\"startX\":0.5,\"startY\":0.5,\"endX\":1,\"endY\":0.25,\"color\":" + Color.RED + "} properties={}", sent(0));
    }
}
