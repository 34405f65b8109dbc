package com.dormelio.arassistance.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dormelio.arassistance.R;
import com.dormelio.arassistance.Stage;
import com.dormelio.arassistance.models.ChatModel;
import com.dormelio.arassistance.services.ChatService;
import com.dormelio.arassistance.utils.MessageQueue;
import com.dormelio.arassistance.utils.Preferences;
import com.quickblox.chat.QBChatService;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.videochat.webrtc.QBRTCClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The chat service's login (job 3) and the text chat (job 10). */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled only by the token listener; JUnit makes a fresh test instance per test, so it starts
     * at null, which the refused-login test relies on.
     */
    private String token;

    @Before
    public void setUp() {
        Stage.reset();
        // The static survives between tests, so it is cleared here; that way the first text
        // message of a test opens a new screen instead of refreshing one left from an earlier
        // test.
        ChatActivity.instance = null;
        ChatService.setOnReceiveTokenListener(tk -> token = tk);
    }

    /** Starts the chat service as the main screen does, with the stored pair. */
    private void startChatService(String login, String password) {
        Preferences.setUsername(app, login);
        Preferences.setPassword(app, password);
        Robolectric.buildService(ChatService.class).create().startCommand(0, 1);
    }

    private static QBChatMessage text(String body) {
        QBChatMessage message = new QBChatMessage();
        message.setBody(body);
        return message;
    }

    @Test
    public void withTheStoredPairTheServiceLogsInTurnsOnCallsAndHandsOnTheToken() {
        startChatService("worker", "worker1");
        assertEquals("Login successful", ShadowToast.getTextOfLatestToast());
        assertEquals(36, token.length());
        assertTrue(QBRTCClient.getInstance(app).receiveCall(1002) != null);

        ChatService.stopService();
        // Robolectric records the stop, so this checks that the stopped service is ChatService
        // itself.
        assertEquals(ChatService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void aRefusedPairFailsTheLogin() {
        startChatService("worker", "wrong1");
        assertEquals("Login failed", ShadowToast.getTextOfLatestToast());
        // The refused session creation never reaches the token listener.
        assertNull(token);
        assertFalse(QBChatService.getInstance().isLoggedIn());
    }

    @Test
    public void aTextMessageOpensTheChatWhereSendShowsMine() {
        startChatService("worker", "worker1");
        QBChatMessage drawing = new QBChatMessage();
        // A message that carries only the property message and no body does not count as text, so
        // no screen opens.
        drawing.setProperty("message", "{}");
        QBChatService.getInstance().getPrivateChatManager().receiveMessage(1002, drawing);
        assertNull(shadowOf(app).getNextStartedActivity());

        QBChatService.getInstance().getPrivateChatManager().receiveMessage(1002, text("Hello"));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(Integer.valueOf(1002), MessageQueue.getOpponentId());
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, opened).setup();
        ChatActivity chat = controller.get();
        ListView list = (ListView) chat.findViewById(R.id.chat_list);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Hello", ((TextView) row.findViewById(R.id.message)).getText().toString());
        // The mask keeps only the horizontal bits, START included, so the row's vertical gravity
        // does not matter; received text sits at the start.
        assertEquals(Gravity.START, ((LinearLayout) row.findViewById(R.id.wrapper)).getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK);

        EditText input = (EditText) chat.findViewById(R.id.chat_message_input);
        input.setText("On my way");
        chat.findViewById(R.id.chat_send_button).performClick();
        // A send that goes through clears the input.
        assertEquals("", input.getText().toString());
        assertTrue(((ChatModel) list.getAdapter().getItem(1)).isMine());
        row = list.getAdapter().getView(1, null, list);
        assertEquals(Gravity.END, ((LinearLayout) row.findViewById(R.id.wrapper)).getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK);
        assertTrue(ShadowLog.getLogsForTag("QBPrivateChat").get(0).msg.startsWith("to 1002: body=On my way"));

        // An open chat screen refreshes from the queue instead of opening again.
        QBChatService.getInstance().getPrivateChatManager().receiveMessage(1002, text("Thanks"));
        assertNull(shadowOf(app).getNextStartedActivity());
        // After the refresh, position 1 holds the new received text rather than the sent one.
        assertEquals("Thanks", ((ChatModel) list.getAdapter().getItem(1)).getMessage());

        // Back closes the screen, which is then no longer held for refreshes.
        chat.onBackPressed();
        controller.destroy();
        assertNull(ChatActivity.getInstance());
    }

    @Test
    public void beforeTheChatLoginTheTextStaysInTheInput() {
        QBChatMessage message = text("Hello");
        // Set by hand: without a chat login, no chat delivers the message to stamp its sender.
        message.setSenderId(1002);
        // Queued before the screen is built, so the list starts with one row.
        MessageQueue.addMessage(message);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class).setup().get();
        EditText input = (EditText) chat.findViewById(R.id.chat_message_input);
        input.setText("Anyone?");
        chat.findViewById(R.id.chat_send_button).performClick();
        assertEquals("Anyone?", input.getText().toString());
        assertEquals(1, ((ListView) chat.findViewById(R.id.chat_list)).getAdapter().getCount());
    }
}
