/*
 * Passes each chat-created event, after logging it, to every registered client in the order the
 * clients were added.
 */
package com.dormelio.arassistance.utils;

import java.util.ArrayList;
import java.util.List;

import android.util.Log;
import com.quickblox.chat.QBPrivateChat;
import com.quickblox.chat.listeners.QBPrivateChatManagerListener;

public class QBPrivateChatManagerListenerImpl implements QBPrivateChatManagerListener {

    /**
     * A client added twice is called twice, and removeClient drops only its first entry.
     */
    List<QBPrivateChatManagerListener> clients;

    public QBPrivateChatManagerListenerImpl(){
        clients = new ArrayList<>();
    }

    public void chatCreated(QBPrivateChat privateChat, boolean createdLocally) {
        Log.i("chatCreated", "<<< chatCreated " + createdLocally);
        for(QBPrivateChatManagerListener x : clients){
            x.chatCreated(privateChat, createdLocally);
        }
    }

    public void addClient(QBPrivateChatManagerListener client){
        clients.add(client);
    }

    public void removeClient(QBPrivateChatManagerListener client){
        clients.remove(client);
    }
}
