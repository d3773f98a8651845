/*
 * Base RecyclerView holder that binds the annotated view fields of every subclass to the item view
 * as soon as it is built.
 */
package com.brabetix.streaming.realtime.quote.viewaction;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

public abstract class BindingViewHolder<T> extends RecyclerView.ViewHolder {

    public BindingViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
