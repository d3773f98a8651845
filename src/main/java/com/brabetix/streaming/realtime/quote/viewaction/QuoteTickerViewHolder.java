/*
 * Holds a quote row that shows ticker data in a ListView fed by a TickerAdapter built over the
 * DepthBook passed in, next to a data group and a no-data TextView.
 */
package com.brabetix.streaming.realtime.quote.viewaction;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.brabetix.streaming.realtime.adapter.TickerAdapter;
import com.brabetix.streaming.realtime.quote.depth.DepthBook;
import com.brabetix.streaming.tns.R;

public class QuoteTickerViewHolder extends BindingViewHolder<Void> {
    public long lastUpdateTime = -1;
    @BindView(R.id.lv_tk_qt)
    ListView tickerQuote;
    public TickerAdapter adapter;
    @BindView(R.id.groupTickerData)
    public LinearLayout groupTickerData;
    @BindView(R.id.textNoData)
    public TextView textNoData;
    private DepthBook dataSource;

    public QuoteTickerViewHolder(View itemView, DepthBook dataSource) {
        super(itemView);
        this.dataSource = dataSource;
        // Runs after super has bound the views, so tickerQuote is already set; the list is
        // disabled so it does not respond to touches.
        tickerQuote.setEnabled(false);
        setupAdapter();
    }

    /**
     * Each call replaces the adapter with a fresh one over the same dataSource.
     */
    public final void setupAdapter() {
        adapter = new TickerAdapter(itemView.getContext(), dataSource);
        tickerQuote.setAdapter(adapter);
    }



}
