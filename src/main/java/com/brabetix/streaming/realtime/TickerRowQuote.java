/*
 * Holds a quote row of five TextViews bound from the row view. The getters override a different
 * set of TickerRowBase slots than the other row types: time fills the symbol slot, px the percent
 * slot, qty the left-icon slot and chg the change slot.
 */
package com.brabetix.streaming.realtime;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brabetix.streaming.tns.R;

public class TickerRowQuote extends TickerRowBase {

    public TickerRowQuote(View view) {
        // Binding runs before itemView is stored, and it needs all five ids in the given view.
        ButterKnife.bind(this, view);
        itemView = view;
    }

    @BindView(R.id.rt_tk_qt_time) TextView time;

    @BindView(R.id.rt_tk_qt_buysell) TextView buySell;

    @BindView(R.id.rt_tk_qt_px) TextView px;

    @BindView(R.id.rt_tk_qt_qty) TextView qty;

    @BindView(R.id.rt_tk_qt_chg) TextView chg;

    View itemView;

    @Override
    protected final View getRowView() {
        return itemView;
    }

    @Override
    protected final TextView getSymbolView() {
        return time;
    }

    @Override
    protected final TextView getSideView() {
        return buySell;
    }

    @Override
    protected final TextView getPercentView() {
        return px;
    }

    /**
     * The left-icon slot is returned as the qty TextView, not as an image view.
     */
    @Override
    protected final TextView getLeftIconView() {
        return qty;
    }

    @Override
    protected final TextView getChangeView() {
        return chg;
    }

}
