/*
 * Connects SumFutureExpandView to the layout it inflated. The constructor finds every bound child
 * of source by id, casts it to the declared type and assigns it to the view's field, including the
 * public dynamicLineChart. It throws an exception naming the field when an id is absent. unbind
 * clears the target and then nulls each of the sixteen fields, so an unbound view no longer holds
 * its children.
 */
package com.brabetix.streaming.realtime.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.view.StreamingTextView;
import com.brabetix.streaming.view.graph.DynamicLineChart;
import com.brabetix.streaming.view.text.AutofitTextView;
import com.brabetix.streaming.view.text.SmartTextView;

public class SumFutureExpandView_ViewBinding implements Unbinder {
  private SumFutureExpandView target;

  /**
   * The lookups are independent of one another, so their order here need not match the declaration
   * order in the view.
   */
  public SumFutureExpandView_ViewBinding(SumFutureExpandView target, View source) {
    this.target = target;

    target.mTxtSymbol = Utils.findRequiredViewAsType(source, R.id.txtSymbol, "field 'mTxtSymbol'", AutofitTextView.class);
    target.mTxtIndex = Utils.findRequiredViewAsType(source, R.id.txtIndex, "field 'mTxtIndex'", SmartTextView.class);
    target.mTxtChg = Utils.findRequiredViewAsType(source, R.id.txtChg, "field 'mTxtChg'", SmartTextView.class);
    target.mTxtUnderlying = Utils.findRequiredViewAsType(source, R.id.txtUnderlying, "field 'mTxtUnderlying'", AutofitTextView.class);
    target.mTxtUIndex = Utils.findRequiredViewAsType(source, R.id.txtUIndex, "field 'mTxtUIndex'", SmartTextView.class);
    target.mTxtUChg = Utils.findRequiredViewAsType(source, R.id.txtUChg, "field 'mTxtUChg'", SmartTextView.class);
    target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'mLinearLayout'", LinearLayout.class);
    target.mTxtVol = Utils.findRequiredViewAsType(source, R.id.txtVol, "field 'mTxtVol'", SmartTextView.class);
    target.mTxtLastTradeDate = Utils.findRequiredViewAsType(source, R.id.txtLastTradeDate, "field 'mTxtLastTradeDate'", StreamingTextView.class);
    target.mTxtOI = Utils.findRequiredViewAsType(source, R.id.txtOI, "field 'mTxtOI'", StreamingTextView.class);
    target.mButtonPanel = Utils.findRequiredViewAsType(source, R.id.button_panel, "field 'mButtonPanel'", LinearLayout.class);
    target.mInfo = Utils.findRequiredViewAsType(source, butterknife.R.id.info, "field 'mInfo'", ImageView.class);
    target.mInfoTxt = Utils.findRequiredViewAsType(source, R.id.info_txt, "field 'mInfoTxt'", StreamingTextView.class);
    target.mSearchBtn = Utils.findRequiredViewAsType(source, R.id.searchBtn, "field 'mSearchBtn'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.dynamicLineChart = Utils.findRequiredViewAsType(source, R.id.dynamic_chart, "field 'dynamicLineChart'", DynamicLineChart.class);
  }

  @Override
  public void unbind() {
    SumFutureExpandView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled; the local copy keeps the view reachable for the
    // assignments below.
    this.target = null;

    target.mTxtSymbol = null;
    target.mTxtIndex = null;
    target.mTxtChg = null;
    target.mTxtUnderlying = null;
    target.mTxtUIndex = null;
    target.mTxtUChg = null;
    target.mLinearLayout = null;
    target.mTxtVol = null;
    target.mTxtLastTradeDate = null;
    target.mTxtOI = null;
    target.mButtonPanel = null;
    target.mInfo = null;
    target.mInfoTxt = null;
    target.mSearchBtn = null;
    target.progressBar = null;
    target.dynamicLineChart = null;
  }
}
