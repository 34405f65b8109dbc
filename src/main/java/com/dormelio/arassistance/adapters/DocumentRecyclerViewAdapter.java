/*
 * Shows a list of Document objects in a RecyclerView, one row per item with its id and name. Each
 * ViewHolder caches the row's views and the document it shows. Tapping a row passes that document
 * to the DocumentsFragment listener given at construction.
 */
package com.dormelio.arassistance.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import com.dormelio.arassistance.R;

import com.dormelio.arassistance.ui.fragments.DocumentsFragment;
import com.dormelio.arassistance.utils.Document;

import java.util.List;

import android.widget.TextView;
import android.view.View;
import android.view.ViewGroup;

public class DocumentRecyclerViewAdapter extends RecyclerView.Adapter<DocumentRecyclerViewAdapter.ViewHolder> {

    /**
     * The list is kept as given, not copied, so the item count and rows follow any change the
     * caller makes to it.
     */
    private final List<Document> mValues;
    private final DocumentsFragment.OnListFragmentInteractionListener mListener;

    public DocumentRecyclerViewAdapter(List<Document> items, DocumentsFragment.OnListFragmentInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_document, parent, false);
        return new ViewHolder(view);
    }

    /**
     * A row shows the document's id and name; a tap hands the document to the listener.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);
        holder.mIdView.setText(holder.mItem.getId());
        holder.mContentView.setText(holder.mItem.getName());
        // A new listener is set on each bind; it reads holder.mItem when tapped, so a recycled
        // holder reports the document it shows now.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, taps are ignored.
                if (mListener != null) {
                    mListener.onListFragmentInteraction(holder.mItem);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return mValues.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mIdView;
        public final TextView mContentView;
        /**
         * Replaced on each bind; it links a tapped row to its document.
         */
        public Document mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mIdView = view.findViewById(R.id.id);
            mContentView = view.findViewById(R.id.content);
        }

        @Override
        public String toString() {
            // Adds the shown name to the default text to identify the holder when printed.
            return super.toString() + " '" + mContentView.getText() + "'";
        }
    }
}
