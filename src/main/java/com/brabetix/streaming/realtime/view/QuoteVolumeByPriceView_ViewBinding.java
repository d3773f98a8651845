/*
 * Binds the target's header and mRtSumHeaderMktStatus fields to the sumHeadTxt and
 * rt_sum_header_mkt_status views under the source, checking each view's type. unbind nulls both
 * fields and the stored target, and a second call throws IllegalStateException.
 */
package com.brabetix.streaming.realtime.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.view.text.AutofitTextView;

public class QuoteVolumeByPriceView_ViewBinding implements Unbinder {
  private QuoteVolumeByPriceView target;

  public QuoteVolumeByPriceView_ViewBinding(QuoteVolumeByPriceView target, View source) {
    this.target = target;

    target.header = Utils.findRequiredViewAsType(source, R.id.sumHeadTxt, "field 'header'", TextView.class);
    // Requires an AutofitTextView, so the layout must declare that class for this id.
    target.mRtSumHeaderMktStatus = Utils.findRequiredViewAsType(source, R.id.rt_sum_header_mkt_status, "field 'mRtSumHeaderMktStatus'", AutofitTextView.class);
  }

  @Override
  public void unbind() {
    QuoteVolumeByPriceView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header = null;
    target.mRtSumHeaderMktStatus = null;
  }
}
