package com.dormelio.arassistance.models;

/**
 * One message of the chat screen; mine is true for a message this user sent.
 */
public class ChatModel {
    private String message;
    private boolean mine;

    /**
     * Both fields are set only here; there are no setters.
     */
    public ChatModel(String message, boolean mine) {
        this.message = message;
        this.mine = mine;
    }

    public String getMessage() {
        return message;
    }

    public boolean isMine() {
        return mine;
    }
}
