/*
 * Adapts a list of chat messages to a ListView, one inflated row per message. Recycled rows are
 * reused, and each row keeps its message TextView in a holder stored as the row's tag. Each bind
 * right-aligns and greens the sender's own messages and left-aligns and greys the rest. The
 * ListView field is only stored and handed back for callers; the adapter never reads it.
 */
package com.dormelio.arassistance.adapters;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;

import com.dormelio.arassistance.R;

import com.dormelio.arassistance.models.ChatModel;

import java.util.ArrayList;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.view.View;
import android.view.ViewGroup;

public class ChatAdapter extends ArrayAdapter<ChatModel> {

    private LinearLayout wrapper;
    /**
     * This is the same list passed to super, so count and items agree with what ArrayAdapter
     * changes.
     */
    private ArrayList<ChatModel> data;
    private ListView listView;

    /**
     * ArrayAdapter keeps data as its own storage, so add and clear change the list that the count
     * and items come from.
     */
    public ChatAdapter(Context context, int chat_item_view, ArrayList<ChatModel> data) {
        super(context, chat_item_view, data);
        this.data = data;
    }

    private class ChatHolder {
        TextView message;
    }

    public int getCount() {
        return this.data.size();
    }

    public ChatModel getItem(int position) {
        return this.data.get(position);
    }


    /**
     * My messages stand on the right in green, the other user's on the left in grey.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ChatHolder holder;
        // Inflates only when no recycled row is given; the tag then lets later reuse skip
        // findViewById for the message.
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(R.layout.item_chat, parent, false);
            holder = new ChatHolder();
            holder.message = row.findViewById(R.id.message);
            row.setTag(holder);
        } else {
            holder = (ChatHolder) row.getTag();
        }
        ChatModel chatModel = getItem(position);
        // The wrapper is looked up on every bind and not held in ChatHolder; the field only keeps
        // the last row bound.
        wrapper = row.findViewById(R.id.wrapper);
        // Both branches set a value because a recycled row still carries the previous message's
        // gravity and colour.
        wrapper.setGravity(chatModel.isMine() ? Gravity.END : Gravity.START);
        holder.message.setText(chatModel.getMessage());
        // Opaque ARGB colours: the first for own messages, the second for the other user's.
        holder.message.setBackgroundColor(chatModel.isMine() ? 0xFFC8E6C9 : 0xFFE0E0E0);
        return row;
    }

    public ListView getListView() {
        return this.listView;
    }

    public void setListView(ListView listView)
    {
        this.listView = listView;
    }
}
