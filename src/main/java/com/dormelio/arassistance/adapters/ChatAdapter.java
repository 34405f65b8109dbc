package com.dormelio.arassistance.adapters;

import android.widget.ArrayAdapter;

import com.dormelio.arassistance.models.ChatModel;

import java.util.ArrayList;

import unnamed.Context;
import unnamed.LinearLayout;
import unnamed.ListView;
import unnamed.TextView;
import unnamed.View;
import unnamed.ViewGroup;

public class ChatAdapter extends ArrayAdapter<ChatModel> {

    private LinearLayout wrapper;
    private ArrayList<ChatModel> data;
    private ListView listView;

    /**
     * Only the list is stored; the count and items come from data, not from ArrayAdapter's own
     * storage.
     */
    public ChatAdapter(Context context, int chat_item_view, ArrayList<ChatModel> data) {
        super(context, chat_item_view);
        this.data = data;
    }

    private class ChatHolder {
        TextView message;
    }

    public int getCount() {
        // Follows later changes to the list passed to the constructor.
        return this.data.size();
    }

    public ChatModel getItem(int position) {
        return this.data.get(position);
    }


    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    public ListView getListView() {
        return this.listView;
    }

    public void setListView(ListView listView)
    {
        this.listView = listView;
    }
}
