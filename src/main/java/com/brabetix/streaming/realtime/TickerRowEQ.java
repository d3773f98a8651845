/*
 * Holds the views of one ticker list row with the EQ ids. Binding fills four TextViews, and the
 * getters map them onto the slots TickerRowBase asks for.
 */
package com.brabetix.streaming.realtime;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brabetix.streaming.tns.R;

public class TickerRowEQ extends TickerRowBase {

    public TickerRowEQ(View view) {
        // After this call returns, all four fields are set from the view, or an exception has been
        // thrown, before the row view itself is stored.
        ButterKnife.bind(this, view);
        itemView = view;
    }

    @BindView(R.id.rt_tk_eq_symbol) TextView symbol;

    @BindView(R.id.rt_tk_eq_buysell) TextView buySell;

    @BindView(R.id.rt_tk_eq_px) TextView px;

    @BindView(R.id.rt_tk_eq_qty) TextView qty;

    View itemView;

    @Override
    protected final View getRowView() {
        return itemView;
    }

    /**
     * The symbol TextView answers the price slot. px and qty answer the change-percent and volume
     * slots.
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
