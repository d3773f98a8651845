/*
 * Holds a single title text view for a header row in the order detail list, bound by id in the
 * constructor so an adapter can set its text.
 */
package com.brabetix.streaming.mymenu.dca.holder.orderdetail;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brabetix.streaming.tns.R;

public class DCAOrderDetailHeaderViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.header_title)
    public TextView headerTitle;

    public DCAOrderDetailHeaderViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
