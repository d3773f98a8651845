/*
 * Assigns every @BindView field of SumIndexExpandView to its view and clears them again.
 * ButterKnife.bind on the view runs this constructor. Each lookup goes through
 * Utils.findRequiredViewAsType, which throws with the quoted field name if the id is missing from
 * the inflated layout or the view has another type. unbind nulls the same fields so the view stops
 * holding its children, and it may run only once.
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
import com.brabetix.streaming.view.graph.DynamicVolumeChart;
import com.brabetix.streaming.view.text.AutofitTextView;
import com.brabetix.streaming.view.text.SmartTextView;

public class SumIndexExpandView_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; its null value is what makes a second unbind
   * throw.
   */
  private SumIndexExpandView target;

  public SumIndexExpandView_ViewBinding(SumIndexExpandView target, View source) {
    this.target = target;

    // Ids here must match the @BindView annotations on the target's fields; the quoted text
    // appears only in error messages.
    target.mSearchBtn = Utils.findRequiredViewAsType(source, R.id.searchBtn, "field 'mSearchBtn'", ImageView.class);
    target.mTxtSymbol = Utils.findRequiredViewAsType(source, R.id.txtSymbol, "field 'mTxtSymbol'", AutofitTextView.class);
    target.mTxtIndex = Utils.findRequiredViewAsType(source, R.id.txtIndex, "field 'mTxtIndex'", SmartTextView.class);
    target.mTxtGainer = Utils.findRequiredViewAsType(source, R.id.txtGainer, "field 'mTxtGainer'", SmartTextView.class);
    target.mTxtUnchanged = Utils.findRequiredViewAsType(source, R.id.txtUnchanged, "field 'mTxtUnchanged'", SmartTextView.class);
    target.mTxtLoser = Utils.findRequiredViewAsType(source, R.id.txtLoser, "field 'mTxtLoser'", SmartTextView.class);
    target.mTxtChg = Utils.findRequiredViewAsType(source, R.id.txtChg, "field 'mTxtChg'", SmartTextView.class);
    target.mTxtPChg = Utils.findRequiredViewAsType(source, R.id.txtPChg, "field 'mTxtPChg'", SmartTextView.class);
    target.mTxtHigh = Utils.findRequiredViewAsType(source, R.id.txtHigh, "field 'mTxtHigh'", SmartTextView.class);
    target.mTxtHighChange = Utils.findRequiredViewAsType(source, R.id.txtHighChange, "field 'mTxtHighChange'", SmartTextView.class);
    target.mTxtVol = Utils.findRequiredViewAsType(source, R.id.txtVol, "field 'mTxtVol'", SmartTextView.class);
    target.mTxtLow = Utils.findRequiredViewAsType(source, R.id.txtLow, "field 'mTxtLow'", SmartTextView.class);
    target.mTxtLowChange = Utils.findRequiredViewAsType(source, R.id.txtLowChange, "field 'mTxtLowChange'", SmartTextView.class);
    target.mTxtVal = Utils.findRequiredViewAsType(source, R.id.txtVal, "field 'mTxtVal'", SmartTextView.class);
    // mInfo is looked up with an id from butterknife.R rather than the app's R, matching its
    // @BindView.
    target.mInfo = Utils.findRequiredViewAsType(source, butterknife.R.id.info, "field 'mInfo'", ImageView.class);
    target.mInfoTxt = Utils.findRequiredViewAsType(source, R.id.info_txt, "field 'mInfoTxt'", StreamingTextView.class);
    target.mSumIndexLayout = Utils.findRequiredViewAsType(source, R.id.sumIndexLayout, "field 'mSumIndexLayout'", LinearLayout.class);
    // Every annotated field, including progressBar and both charts, is assigned here; a new
    // @BindView field in the view needs a matching line here and one in unbind.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.dynamicLineChart = Utils.findRequiredViewAsType(source, R.id.new_graph_view, "field 'dynamicLineChart'", DynamicLineChart.class);
    target.dynamicVolumeChart = Utils.findRequiredViewAsType(source, R.id.Vol_graph_view_dynamic, "field 'dynamicVolumeChart'", DynamicVolumeChart.class);
  }

  @Override
  public void unbind() {
    SumIndexExpandView target = this.target;
    // target is read and cleared before the fields are nulled, so a repeated call throws instead
    // of nulling them again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchBtn = null;
    target.mTxtSymbol = null;
    target.mTxtIndex = null;
    target.mTxtGainer = null;
    target.mTxtUnchanged = null;
    target.mTxtLoser = null;
    target.mTxtChg = null;
    target.mTxtPChg = null;
    target.mTxtHigh = null;
    target.mTxtHighChange = null;
    target.mTxtVol = null;
    target.mTxtLow = null;
    target.mTxtLowChange = null;
    target.mTxtVal = null;
    target.mInfo = null;
    target.mInfoTxt = null;
    target.mSumIndexLayout = null;
    target.progressBar = null;
    target.dynamicLineChart = null;
    target.dynamicVolumeChart = null;
  }
}
