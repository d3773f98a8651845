/*
 * Connects SumFutureExpandNoUnderView to its inflated layout. The constructor looks up each bound
 * child of source by id, casts it to the field's declared type and stores it in the view's
 * package-private field, throwing an exception that names the field when an id is absent. unbind
 * nulls all of those fields and the target, so bindings can be cleared only once.
 */
package com.brabetix.streaming.realtime.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.view.StreamingTextView;
import com.brabetix.streaming.view.graph.DynamicLineChart;
import com.brabetix.streaming.view.text.AutofitTextView;
import com.brabetix.streaming.view.text.SmartTextView;

public class SumFutureExpandNoUnderView_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind uses it as the sign that bindings are
   * still live.
   */
  private SumFutureExpandNoUnderView target;

  public SumFutureExpandNoUnderView_ViewBinding(SumFutureExpandNoUnderView target, View source) {
    this.target = target;

    target.mSearchBtn = Utils.findRequiredViewAsType(source, R.id.searchBtn, "field 'mSearchBtn'", ImageView.class);
    target.mTxtSymbol = Utils.findRequiredViewAsType(source, R.id.txtSymbol, "field 'mTxtSymbol'", AutofitTextView.class);
    target.mTxtIndex = Utils.findRequiredViewAsType(source, R.id.txtIndex, "field 'mTxtIndex'", SmartTextView.class);
    target.mTxtChg = Utils.findRequiredViewAsType(source, R.id.txtChg, "field 'mTxtChg'", SmartTextView.class);
    target.mTxtVol = Utils.findRequiredViewAsType(source, R.id.txtVol, "field 'mTxtVol'", SmartTextView.class);
    target.mTxtLastTradeDate = Utils.findRequiredViewAsType(source, R.id.txtLastTradeDate, "field 'mTxtLastTradeDate'", StreamingTextView.class);
    target.mTxtOI = Utils.findRequiredViewAsType(source, R.id.txtOI, "field 'mTxtOI'", StreamingTextView.class);
    target.mGraphView = Utils.findRequiredViewAsType(source, R.id.graph_view, "field 'mGraphView'", DynamicLineChart.class);
    target.mInfo = Utils.findRequiredViewAsType(source, butterknife.R.id.info, "field 'mInfo'", ImageView.class);
    target.mInfoTxt = Utils.findRequiredViewAsType(source, R.id.info_txt, "field 'mInfoTxt'", StreamingTextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    SumFutureExpandNoUnderView target = this.target;
    // A second unbind finds target already null and throws IllegalStateException instead of
    // nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields; the local copy keeps the view reachable for the assignments
    // below.
    this.target = null;

    target.mSearchBtn = null;
    target.mTxtSymbol = null;
    target.mTxtIndex = null;
    target.mTxtChg = null;
    target.mTxtVol = null;
    target.mTxtLastTradeDate = null;
    target.mTxtOI = null;
    target.mGraphView = null;
    target.mInfo = null;
    target.mInfoTxt = null;
    target.progressBar = null;
  }
}
