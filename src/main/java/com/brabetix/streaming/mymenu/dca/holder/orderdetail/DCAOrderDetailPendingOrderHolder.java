/*
 * Holds the three text views of a pending order row. It uses the same ids as the activated order
 * holder (dca_no_value, effective_date_value and status_value), and all three are bound in the
 * constructor.
 */
package com.brabetix.streaming.mymenu.dca.holder.orderdetail;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brabetix.streaming.tns.R;

public class DCAOrderDetailPendingOrderHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.dca_no_value)
    public TextView dcaNoValue;
    @BindView(R.id.effective_date_value)
    public TextView effectiveDateValue;
    @BindView(R.id.status_value)
    public TextView statusValue;

    public DCAOrderDetailPendingOrderHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
