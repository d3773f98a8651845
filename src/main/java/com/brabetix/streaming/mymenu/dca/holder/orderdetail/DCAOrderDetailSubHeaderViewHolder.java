/*
 * Holds the title of a sub header row and shows or hides it on each bind call.
 */
package com.brabetix.streaming.mymenu.dca.holder.orderdetail;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brabetix.streaming.tns.R;

public class DCAOrderDetailSubHeaderViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.header_title)
    TextView headerTitle;

    public DCAOrderDetailSubHeaderViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
    /**
     * Both branches set visibility because a recycled holder keeps whatever visibility its last
     * bind left, such as GONE from an earlier row. The text is set even when the title is hidden.
     */
    public  final void bindTitle(boolean isVisible, String title) {
        if (isVisible) {
            headerTitle.setVisibility(View.VISIBLE);
        } else {
            headerTitle.setVisibility(View.GONE);
        }
        headerTitle.setText(title);
    }
}
