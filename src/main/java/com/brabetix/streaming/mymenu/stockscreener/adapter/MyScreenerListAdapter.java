/*
 * Feeds a RecyclerView with the saved screeners followed by one trailing add row. getItemCount
 * reports one more than the list size. getItemViewType gives 0 inside the list and 1 past its end,
 * and onCreateViewHolder inflates a screener row or the add row by that type. Only screener rows
 * get a title and description bound, and every row uses the typeface given at construction.
 */
package com.brabetix.streaming.mymenu.stockscreener.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brabetix.streaming.mymenu.stockscreener.model.MyScreener;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.view.StreamingTextView;

import java.util.ArrayList;

public final class MyScreenerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * This list is public and mutable, and count, type and bind all read it directly. Changes
     * appear only after the RecyclerView is notified.
     */
    public ArrayList<MyScreener> screeners = new ArrayList<>();
    private Typeface typeface;

    public MyScreenerListAdapter(Typeface typeface) {
        this.typeface = typeface;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // Any type other than 0 gets the add layout. With 3 screeners, position 3 has type 1 and
        // becomes the add row.
        switch (viewType) {
            case 0:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_my_screener, parent, false);
                return new ScreenerViewHolder(v);
            default:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_my_screener_add, parent, false);
                return new AddScreenerViewHolder(v);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position < screeners.size() ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(@androidx.annotation.NonNull RecyclerView.ViewHolder holder, int position) {
        // The add row has nothing to bind. Checking the type first also keeps screeners.get within
        // range.
        if (getItemViewType(position) == 0) {
            final MyScreener screener = screeners.get(position);
            ScreenerViewHolder viewHolder = (ScreenerViewHolder) holder;
            viewHolder.screenerName.setText(screener.getTitle());
            viewHolder.screenerDescription.setText(screener.getDescription());
        }
    }

    @Override
    public int getItemCount() {
        // The extra slot is the add row, so an empty list still shows one item.
        return screeners.size() + 1;
    }

    /**
     * This class is inner rather than static so that its constructor can read the adapter's
     * typeface.
     */
    public class ScreenerViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.screener_name)
        public StreamingTextView screenerName;
        @BindView(R.id.screener_description)
        public StreamingTextView screenerDescription;

        public ScreenerViewHolder(View itemView) {
            super(itemView);
            // bind must run before the typeface calls, because it is what fills screenerName and
            // screenerDescription.
            ButterKnife.bind(this, itemView);
            screenerName.setTypeface(typeface);
            screenerDescription.setTypeface(typeface);
        }
    }

    public final class AddScreenerViewHolder extends RecyclerView.ViewHolder {

        public AddScreenerViewHolder(View itemView) {
            super(itemView);
        }
    }
}
