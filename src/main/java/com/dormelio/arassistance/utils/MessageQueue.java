package com.dormelio.arassistance.utils;

import java.util.ArrayList;
import java.util.List;

import com.quickblox.chat.model.QBChatMessage;

/**
 * Process-wide message list. getMessageList returns the live list, so callers see later additions
 * and clears.
 */
public class MessageQueue {
    private static List<QBChatMessage> messageList;
    private static Integer opponentId;

    static {
        messageList = new ArrayList<>();
    }

    public static void addMessage(QBChatMessage message){
        messageList.add(message);
        opponentId = message.getSenderId();
    }

    public static List<QBChatMessage> getMessageList(){
        return messageList;
    }

    /**
     * The sender of the last message added, so the chat screen talks to whoever wrote last.
     */
    public static Integer getOpponentId(){
        return opponentId;
    }

    public static void clear(){
        messageList.clear();
    }
}
