/*
 * Lets the user exchange text with the opponent whose id MessageQueue holds. onCreate finds or
 * creates that private chat, fills the list from the queued messages and wires the send button.
 * ChatService reaches the open screen through the static instance and calls refreshAdapter when a
 * new message arrives.
 */
package com.dormelio.arassistance.ui.activity;

import com.dormelio.arassistance.R;
import com.dormelio.arassistance.adapters.ChatAdapter;
import com.dormelio.arassistance.models.ChatModel;
import com.dormelio.arassistance.utils.MessageQueue;

import java.util.ArrayList;

import android.support.v7.app.AppCompatActivity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.util.Log;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.chat.QBChatService;
import com.quickblox.chat.QBPrivateChat;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import android.view.View;

/**
 * Screen for a private chat with the opponent held by MessageQueue; the last created activity is
 * exposed statically for refreshes until it is destroyed.
 */
public class ChatActivity extends AppCompatActivity {

    /**
     * Set in onCreate and cleared in onDestroy only while it still points to the activity being
     * destroyed, so a newer screen stays reachable.
     */
    static ChatActivity instance;
    ListView chatList;
    QBPrivateChat qbPrivateChat;
    ChatAdapter chatAdapter;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        instance = this;
        // Starts empty and is filled from MessageQueue by fillAdapter.
        chatAdapter = new ChatAdapter(getApplicationContext(), R.layout.item_chat, new ArrayList<ChatModel>());
        chatList = findViewById(R.id.chat_list);
        chatList.setAdapter(chatAdapter);
        // The chat is resolved before the send listener exists, so qbPrivateChat is set by the
        // time the button can be clicked.
        createPrivateChat();
        fillAdapter();
        createSendMessageListener();
    }

    public static ChatActivity getInstance() {
        return instance;

    }

    // rebuilds the adapter content from the queued messages
    private void fillAdapter(){
        // Clears the list first, so every call rebuilds it from the queue instead of appending
        // duplicates.
        chatAdapter.clear();
        for (QBChatMessage message : MessageQueue.getMessageList()) {
            Log.d("ChatActivity", message.getBody());
            // false marks a received message; messages sent from this screen are added with true.
            chatAdapter.add(new ChatModel(message.getBody(), false));
        }
    }

    public void refreshAdapter(){
        fillAdapter();
        chatAdapter.notifyDataSetChanged();
        // Scrolls to the last row so the newest message is visible.
        chatList.setSelection(chatList.getCount() - 1);
    }

    private void createPrivateChat(){
        Integer opponentId = MessageQueue.getOpponentId();
        // An existing chat for the id is reused; otherwise one is created with no listener.
        QBPrivateChat privateChat = QBChatService.getInstance().getPrivateChatManager().getChat(opponentId);
        if (privateChat == null) {
            privateChat = QBChatService.getInstance().getPrivateChatManager().createChat(opponentId, null);
        }
        qbPrivateChat = privateChat;
    }

    private void createSendMessageListener(){
        ImageButton sendButton = findViewById(R.id.chat_send_button);
        sendButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                EditText messageInput = findViewById(R.id.chat_message_input);
                String text = messageInput.getText().toString();
                QBChatMessage chatMessage = new QBChatMessage();
                chatMessage.setBody(text);
                chatMessage.setSaveToHistory(true);
                try {
                    qbPrivateChat.sendMessage(chatMessage);
                    // The row is added and the input cleared only when sendMessage returns without
                    // an exception; on failure the text stays in the input.
                    chatAdapter.add(new ChatModel(text, true));
                    messageInput.setText("");
                } catch (SmackException.NotConnectedException | XMPPException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A destroyed screen is no longer the one to refresh.
        if (instance == this) {
            instance = null;
        }
    }



}
