/*
 * Fills RealtimeBigChartActivity's view fields from the chart layout. The constructor looks up
 * each required view under the source view and casts it to the field's type: quote labels,
 * intraday and historical graphs with their containers, and the period and action buttons. No
 * listeners are attached here, so any click handling on these buttons must be set up elsewhere.
 * unbind nulls all twenty-seven fields, and calling it a second time throws IllegalStateException.
 */
package com.brabetix.streaming.popupactivity;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.view.graph.DynamicLineChart;
import com.brabetix.streaming.view.graph.DynamicVolumeChart;
import com.brabetix.streaming.view.graph.HistoricalAreaGraph;
import com.brabetix.streaming.view.graph.HistoricalVolumeGraph;
import com.brabetix.streaming.view.text.AutofitTextView;
import com.brabetix.streaming.view.text.SmartTextView;

public class RealtimeBigChartActivity_ViewBinding implements Unbinder {
  /**
   * Bound activity; unbind sets it to null and tests it to reject a second call.
   */
  private RealtimeBigChartActivity target;

  /**
   * Every lookup is required: a missing id or a view of another class throws IllegalStateException
   * naming the field. A successful construction therefore leaves every field non-null.
   */
  public RealtimeBigChartActivity_ViewBinding(RealtimeBigChartActivity target, View source) {
    this.target = target;

    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
    // The symbol field is an AutoCompleteTextView, so the layout element must be that class or a
    // subclass; a plain TextView with this id would fail the cast.
    target.labelSymbol = Utils.findRequiredViewAsType(source, R.id.txtSymbol, "field 'labelSymbol'", AutoCompleteTextView.class);
    target.labelLast = Utils.findRequiredViewAsType(source, R.id.txtLast, "field 'labelLast'", SmartTextView.class);
    target.labelHigh = Utils.findRequiredViewAsType(source, R.id.txtHigh, "field 'labelHigh'", SmartTextView.class);
    target.labelVal = Utils.findRequiredViewAsType(source, R.id.txtVal, "field 'labelVal'", SmartTextView.class);
    target.labelChg = Utils.findRequiredViewAsType(source, R.id.txtChg, "field 'labelChg'", SmartTextView.class);
    target.labelLow = Utils.findRequiredViewAsType(source, R.id.txtLow, "field 'labelLow'", SmartTextView.class);
    target.labelVol = Utils.findRequiredViewAsType(source, R.id.txtVol, "field 'labelVol'", SmartTextView.class);
    target.volLabel = Utils.findRequiredViewAsType(source, R.id.labelVolume, "field 'volLabel'", AutofitTextView.class);
    target.buttonPanel = Utils.findRequiredViewAsType(source, R.id.button_panel, "field 'buttonPanel'", LinearLayout.class);
    target.viewSwitcher = Utils.findRequiredViewAsType(source, R.id.viewSwitcher, "field 'viewSwitcher'", ViewSwitcher.class);
    // The chart fields are cast to the project's own graph classes, so the layout must declare
    // exactly these classes or subclasses of them.
    target.areaGraph = Utils.findRequiredViewAsType(source, R.id.graph_view, "field 'areaGraph'", DynamicLineChart.class);
    target.volGraph = Utils.findRequiredViewAsType(source, R.id.vol_graph_view, "field 'volGraph'", DynamicVolumeChart.class);
    target.intradayChart = Utils.findRequiredViewAsType(source, R.id.intraday_chart, "field 'intradayChart'", RelativeLayout.class);
    target.historicalChart = Utils.findRequiredViewAsType(source, R.id.historical_chart, "field 'historicalChart'", LinearLayout.class);
    target.histAreaGraph = Utils.findRequiredViewAsType(source, R.id.hist_graph_view, "field 'histAreaGraph'", HistoricalAreaGraph.class);
    target.histVolGraph = Utils.findRequiredViewAsType(source, R.id.hist_vol_graph_view, "field 'histVolGraph'", HistoricalVolumeGraph.class);
    target.intradayBtn = Utils.findRequiredViewAsType(source, R.id.intraday_button, "field 'intradayBtn'", Button.class);
    target.hist1MBtn = Utils.findRequiredViewAsType(source, R.id.hist_1m_button, "field 'hist1MBtn'", Button.class);
    target.hist3MBtn = Utils.findRequiredViewAsType(source, R.id.hist_3m_button, "field 'hist3MBtn'", Button.class);
    target.hist6MBtn = Utils.findRequiredViewAsType(source, R.id.hist_6m_button, "field 'hist6MBtn'", Button.class);
    target.hist1YBtn = Utils.findRequiredViewAsType(source, R.id.hist_1y_button, "field 'hist1YBtn'", Button.class);
    target.openTechChartBtn = Utils.findRequiredViewAsType(source, R.id.open_tech_chart_button, "field 'openTechChartBtn'", Button.class);
    target.infoBtn = Utils.findRequiredViewAsType(source, butterknife.R.id.info, "field 'infoBtn'", ImageView.class);
    target.infoTxt = Utils.findRequiredViewAsType(source, R.id.info_txt, "field 'infoTxt'", TextView.class);
    target.valLabel = Utils.findRequiredViewAsType(source, R.id.labelValue, "field 'valLabel'", AutofitTextView.class);
    target.closeBtn = Utils.findRequiredViewAsType(source, R.id.close_btn, "field 'closeBtn'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Reading target into a local and nulling the field first marks this binding as cleared before
    // the activity's fields are reset.
    RealtimeBigChartActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this block the activity's view fields are null, so activity code that runs later must
    // check them before use.
    target.logo = null;
    target.labelSymbol = null;
    target.labelLast = null;
    target.labelHigh = null;
    target.labelVal = null;
    target.labelChg = null;
    target.labelLow = null;
    target.labelVol = null;
    target.volLabel = null;
    target.buttonPanel = null;
    target.viewSwitcher = null;
    target.areaGraph = null;
    target.volGraph = null;
    target.intradayChart = null;
    target.historicalChart = null;
    target.histAreaGraph = null;
    target.histVolGraph = null;
    target.intradayBtn = null;
    target.hist1MBtn = null;
    target.hist3MBtn = null;
    target.hist6MBtn = null;
    target.hist1YBtn = null;
    target.openTechChartBtn = null;
    target.infoBtn = null;
    target.infoTxt = null;
    target.valLabel = null;
    target.closeBtn = null;
  }
}
