/*
 * Connects SumHeaderView to its inflated layout by finding the heading text, market-status text
 * and background layout by id. unbind nulls those three fields and the target, and throws
 * IllegalStateException if called a second time.
 */
package com.brabetix.streaming.realtime.view;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.view.StreamingTextView;
import com.brabetix.streaming.view.text.AutofitTextView;

public class SumHeaderView_ViewBinding implements Unbinder {
  private SumHeaderView target;

  public SumHeaderView_ViewBinding(SumHeaderView target, View source) {
    this.target = target;

    target.mSumHeadTxt = Utils.findRequiredViewAsType(source, R.id.sumHeadTxt, "field 'mSumHeadTxt'", StreamingTextView.class);
    target.mRtSumHeaderMktStatus = Utils.findRequiredViewAsType(source, R.id.rt_sum_header_mkt_status, "field 'mRtSumHeaderMktStatus'", AutofitTextView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.rt_sum_header_layout, "field 'layout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SumHeaderView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the guard above trips on any later call.
    this.target = null;

    target.mSumHeadTxt = null;
    target.mRtSumHeaderMktStatus = null;
    target.layout = null;
  }
}
