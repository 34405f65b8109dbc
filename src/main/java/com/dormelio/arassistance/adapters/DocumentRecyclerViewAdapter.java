package com.dormelio.arassistance.adapters;

import android.support.v7.widget.RecyclerView;

import com.dormelio.arassistance.ui.fragments.DocumentsFragment;
import com.dormelio.arassistance.utils.Document;

import java.util.List;

import unnamed.TextView;
import unnamed.View;
import unnamed.ViewGroup;

public class DocumentRecyclerViewAdapter extends RecyclerView.Adapter<DocumentRecyclerViewAdapter.ViewHolder> {

    /**
     * The list passed in is kept as is, so getItemCount follows later changes to it.
     */
    private final List<Document> mValues;
    private final DocumentsFragment.OnListFragmentInteractionListener mListener;

    public DocumentRecyclerViewAdapter(List<Document> items, DocumentsFragment.OnListFragmentInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return null;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

    }


    @Override
    public int getItemCount() {
        // Throws if the constructor was given a null list.
        return mValues.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mIdView;
        public final TextView mContentView;
        public Document mItem;

        /**
         * Only the root view is kept; mIdView and mContentView stay null.
         */
        public ViewHolder(View view) {
            super(view);
            mView = view;
            mIdView = null;
            mContentView = null;
        }

        @Override
        public String toString() {
            return null;
        }
    }
}
