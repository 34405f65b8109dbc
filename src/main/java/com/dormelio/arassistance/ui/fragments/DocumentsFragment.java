/*
 * Holds the document list of the main screen and passes a tapped document to the host activity.
 * onAttach casts the host to OnListFragmentInteractionListener, so a host that lacks it fails with
 * ClassCastException on attach. onCreateView builds the adapter over the fragment's own list and
 * that listener. showDocuments replaces the list's contents in place and refreshes the adapter, so
 * it may only be called after onCreateView has created the adapter.
 */
package com.dormelio.arassistance.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dormelio.arassistance.R;
import com.dormelio.arassistance.adapters.DocumentRecyclerViewAdapter;
import com.dormelio.arassistance.utils.Document;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists my documents; a tapped one goes to the host activity, which must implement
 * OnListFragmentInteractionListener.
 */
public class DocumentsFragment extends Fragment {
    /**
     * Shared with the adapter; showDocuments refills it rather than swapping in a new list, so the
     * adapter sees each change.
     */
    private final List<Document> documents = new ArrayList<>();
    private OnListFragmentInteractionListener mListener;
    private DocumentRecyclerViewAdapter adapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mListener = (OnListFragmentInteractionListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_documents, container, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new DocumentRecyclerViewAdapter(documents, mListener);
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    public void showDocuments(List<Document> items) {
        documents.clear();
        documents.addAll(items);
        adapter.notifyDataSetChanged();
    }

    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(Document item);
    }
}
