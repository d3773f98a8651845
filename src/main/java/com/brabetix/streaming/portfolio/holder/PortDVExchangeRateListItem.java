/*
 * A row view exposing seventeen public views for one position: symbol, side, available and actual
 * quantities, average and market prices, percent unrealized, a detail group, an options value, and
 * amount, market value, unrealized and realized fields. Those last four each have an _ex
 * counterpart. The class only inflates and binds; callers fill in the text. Every constructor
 * funnels into init, so the row works from code or XML.
 */
package com.brabetix.streaming.portfolio.holder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brabetix.streaming.tns.R;

public class PortDVExchangeRateListItem extends FrameLayout {

    @BindView(R.id.symbol) public TextView symbol;
    @BindView(R.id.side) public TextView side;
    @BindView(R.id.available_vol) public TextView availableQty;
    @BindView(R.id.avg_px) public TextView avgPx;
    @BindView(R.id.market_px) public TextView marketPx;
    @BindView(R.id.percent_unrealized) public TextView pUnrealized;
    /**
     * detail is a ViewGroup rather than a TextView, so a whole section can be shown, hidden or
     * filled through this one reference.
     */
    @BindView(R.id.list_detail) public ViewGroup detail;
    @BindView(R.id.options_value) public TextView optionsValue;
    @BindView(R.id.amount) public TextView amount;
    @BindView(R.id.actual_vol) public TextView actualQty;
    @BindView(R.id.market_value) public TextView marketValue;
    @BindView(R.id.unrealizedRow) public TextView unrealizedRow;
    @BindView(R.id.realized) public TextView realized;

    /**
     * These pair one to one with amount, marketValue, unrealizedRow and realized, and use ids of
     * their own.
     */
    @BindView(R.id.amount_ex) public TextView amountEx;
    @BindView(R.id.market_value_ex) public TextView marketValueEx;
    @BindView(R.id.unrealizedRow_ex) public TextView unrealizedRowEx;
    @BindView(R.id.realized_ex) public TextView realizedEx;

    public PortDVExchangeRateListItem(Context context) {
        super(context);
        init();
    }

    public PortDVExchangeRateListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PortDVExchangeRateListItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Inflating first attaches the children under this view; the seventeen required lookups in
     * bind would throw if they ran before it.
     */
    private void init() {

        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.pf_port_dv_exchange_rate_list_item, this);
        ButterKnife.bind(this);
    }
}
