package com.dormelio.arassistance.utils;

import java.util.ArrayList;
import java.util.List;

import unnamed.QBChatMessage;

/**
 * Process-wide message list. getMessageList returns the live list, so callers see later additions
 * and clears.
 */
public class MessageQueue {
    private static List<QBChatMessage> messageList;

    static {
        messageList = new ArrayList<>();
    }

    public static void addMessage(QBChatMessage message){
        messageList.add(message);
    }

    public static List<QBChatMessage> getMessageList(){
        return messageList;
    }

    public static void clear(){
        messageList.clear();
    }
}
