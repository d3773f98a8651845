/*
 * Binds the target's header and mRtSumHeaderMktStatus fields to the sumHeadTxt and
 * rt_sum_header_mkt_status views found under the source. The second must be an AutofitTextView.
 * unbind nulls both fields and the stored target, and a second call throws IllegalStateException.
 */
package com.brabetix.streaming.realtime.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.view.text.AutofitTextView;

public class QuoteTickerView_ViewBinding implements Unbinder {
  private QuoteTickerView target;

  public QuoteTickerView_ViewBinding(QuoteTickerView target, View source) {
    this.target = target;

    target.header = Utils.findRequiredViewAsType(source, R.id.sumHeadTxt, "field 'header'", TextView.class);
    target.mRtSumHeaderMktStatus = Utils.findRequiredViewAsType(source, R.id.rt_sum_header_mkt_status, "field 'mRtSumHeaderMktStatus'", AutofitTextView.class);
  }

  @Override
  public void unbind() {
    QuoteTickerView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header = null;
    target.mRtSumHeaderMktStatus = null;
  }
}
