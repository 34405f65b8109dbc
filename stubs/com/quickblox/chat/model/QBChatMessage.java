/*
 * Stand-in for the QuickBlox SDK, which no registry serves: only the members that the app calls.
 */
package com.quickblox.chat.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds body, properties and sender id; setDateSent and setSaveToHistory ignore their arguments
 * here.
 */
public class QBChatMessage {
    private String body;
    private final Map<String, String> properties = new HashMap<>();
    private Integer senderId;

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getProperty(String name) {
        return properties.get(name);
    }

    public void setProperty(String name, String value) {
        properties.put(name, value);
    }

    public void setDateSent(long dateSent) {
    }

    public void setSaveToHistory(boolean saveToHistory) {
    }

    public Integer getSenderId() {
        return senderId;
    }

    public void setSenderId(Integer senderId) {
        this.senderId = senderId;
    }

    @Override
    public String toString() {
        return "body=" + body + " properties=" + properties;
    }
}
