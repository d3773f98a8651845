/*
 * Finds the chart and progress bar under a source view for QuoteIntradayChartViewHolder, routes
 * chart clicks to openBigChart, and undoes both on unbind. The chart view is kept separately so
 * its click listener can be removed after the holder's fields are cleared.
 */
package com.brabetix.streaming.realtime.quote.viewaction;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.view.graph.DynamicLineChart;

public class QuoteIntradayChartViewHolder_ViewBinding implements Unbinder {
  private QuoteIntradayChartViewHolder target;

  private View areaGraphView;

  public QuoteIntradayChartViewHolder_ViewBinding(final QuoteIntradayChartViewHolder target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.intraday_chart, "field 'areaGraph' and method 'openBigChart'");
    target.areaGraph = Utils.castView(view, R.id.intraday_chart, "field 'areaGraph'", DynamicLineChart.class);
    areaGraphView = view;
    // ButterKnife's DebouncingOnClickListener drops repeat clicks that arrive before the previous
    // one has been handled, so a fast double tap calls openBigChart once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openBigChart();
      }
    });
    target.areaGraphLoading = Utils.findRequiredViewAsType(source, R.id.intraday_chart_loading, "field 'areaGraphLoading'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    QuoteIntradayChartViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.areaGraph = null;
    target.areaGraphLoading = null;

    // Detaching matters because the anonymous listener captures target.
    areaGraphView.setOnClickListener(null);
    areaGraphView = null;
  }
}
