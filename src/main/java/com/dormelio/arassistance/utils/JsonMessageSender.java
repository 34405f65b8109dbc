/*
 * Sends a drawn shape as a JSON text message to the front opponent of the current video session.
 * sendShape builds the body, sendMessage checks that a session exists, and createPrivateChat
 * reuses or opens the chat with SessionManager's front opponent, so setFrontOpponent must have run
 * first.
 */
package com.dormelio.arassistance.utils;

import org.json.JSONException;
import org.json.JSONObject;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.chat.QBChatService;
import com.quickblox.chat.QBPrivateChat;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;

public class JsonMessageSender {

    public static void sendShape(String shapeName, float startX, float startY, float endX, float endY, int color, WhiteBoard whiteBoard) {
        JSONObject jsonMessage = new JSONObject();
        try {
            jsonMessage.put("shape", shapeName);

            // Each coordinate is divided by the view's size, so the receiver gets a fraction of
            // the board. For example, x = 540 on a view 1080 px wide is sent as 0.5.
            jsonMessage.put("startX", startX / whiteBoard.getImageView().getWidth());
            jsonMessage.put("startY", startY / whiteBoard.getImageView().getHeight());
            jsonMessage.put("endX", endX / whiteBoard.getImageView().getWidth());
            jsonMessage.put("endY", endY / whiteBoard.getImageView().getHeight());

            jsonMessage.put("color", color);

            sendMessage(jsonMessage.toString());

        } catch (JSONException ignored) {
        }
    }

    private static QBPrivateChat createPrivateChat() {
        QBPrivateChat privateChat = QBChatService.getInstance().getPrivateChatManager()
                .getChat(SessionManager.getFrontOpponent().getId());
        // getChat gives null when no chat with that user exists yet, so a new chat is created with
        // no message listener attached.
        if (privateChat == null) {
            privateChat = QBChatService.getInstance().getPrivateChatManager()
                    .createChat(SessionManager.getFrontOpponent().getId(), null);
        }
        return privateChat;
    }

    private static void sendMessage(String message) {

        QBChatMessage chatMessage = new QBChatMessage();

        chatMessage.setBody(message);

        // When there is no current session nothing is sent, and send failures are dropped without
        // notice.
        if (SessionManager.getCurrentQbrtcSession() != null) {
            try {
                createPrivateChat().sendMessage(chatMessage);
            } catch (SmackException.NotConnectedException | XMPPException e) {
            }
        }
    }
}
