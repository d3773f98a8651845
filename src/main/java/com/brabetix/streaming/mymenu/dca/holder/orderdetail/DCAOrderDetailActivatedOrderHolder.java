/*
 * Holds the row views for one order detail entry that shows activation and matching figures, along
 * with two status panels and a reason field. The constructor wires every field to its view by id,
 * so an adapter can fill the fields directly.
 */
package com.brabetix.streaming.mymenu.dca.holder.orderdetail;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brabetix.streaming.tns.R;

public class DCAOrderDetailActivatedOrderHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.dca_no_value)
    public TextView dcaNoValue;
    @BindView(R.id.activate_date_label)
    public TextView activateDateLabel;
    @BindView(R.id.effective_date_value)
    public TextView effectiveDateValue;
    @BindView(R.id.active_date_value)
    public TextView activeDateValue;
    @BindView(R.id.status_value)
    public TextView statusValue;
    @BindView(R.id.match_volume_value)
    public TextView matchVolumeValue;
    @BindView(R.id.match_value_value)
    public TextView matchValueValue;
    @BindView(R.id.activated_status_detail)
    public LinearLayout activatedStatusDetail;
    @BindView(R.id.reason_value)
    public TextView reasonValue;
    @BindView(R.id.rejected_status_detail)
    public LinearLayout rejectedStatusDetail;

    /**
     * Binding in the constructor means a layout that lacks any of the ten ids fails when the
     * holder is created, not when a field is first used.
     */
    public DCAOrderDetailActivatedOrderHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
