/*
 * Holds the intraday line chart and its loading indicator, and turns a tap on the chart into a
 * request to the listener supplied at construction.
 */
package com.brabetix.streaming.realtime.quote.viewaction;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.view.graph.DynamicLineChart;

public class QuoteIntradayChartViewHolder extends BindingViewHolder<Void> {
    public long lastUpdateTime = -1;

    @BindView(R.id.intraday_chart) public DynamicLineChart areaGraph;
    @BindView(R.id.intraday_chart_loading) public ProgressBar areaGraphLoading;
    private BigChartListener listener;

    public QuoteIntradayChartViewHolder(View view, BigChartListener listener){
        super(view);
        this.listener = listener;
    }


    public interface BigChartListener {
        void onBigChartRequested();
    }

    @OnClick(R.id.intraday_chart)
    public void openBigChart(){
        // A null listener is allowed; taps are then ignored.
        if(listener != null){
            listener.onBigChartRequested();
        }
    }
}
