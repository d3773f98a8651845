/*
 * Holds the views of one ticker list row. The constructor binds four TextViews from the row view,
 * and the overridden getters hand them to TickerRowBase under its slot names.
 */
package com.brabetix.streaming.realtime;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brabetix.streaming.tns.R;

public class TickerRowDV extends TickerRowBase {

    public TickerRowDV(View view) {
        // TickerRowDV_ViewBinding fills the annotated fields during this call, so the row view
        // must contain all four ids before itemView is set.
        ButterKnife.bind(this, view);
        itemView = view;
    }

    @BindView(R.id.rt_tk_dv_symbol) TextView symbol;

    @BindView(R.id.rt_tk_dv_buysell) TextView buySell;

    @BindView(R.id.rt_tk_dv_px) TextView px;

    @BindView(R.id.rt_tk_dv_qty) TextView qty;

    View itemView;

    @Override
    protected final View getRowView() {
        return itemView;
    }

    /**
     * The price slot is served by the symbol TextView. The change-percent and volume slots below
     * get px and qty.
     */
    @Override
    protected final TextView getPriceView() {
        return symbol;
    }

    @Override
    protected final TextView getSideView() {
        return    buySell;
    }

    @Override
    protected final TextView getChangePercentView() {
        return  px;
    }

    @Override
    protected final TextView getVolumeView() {
        return qty;
    }

}
