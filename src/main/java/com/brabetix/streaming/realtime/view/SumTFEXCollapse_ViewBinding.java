/*
 * Binds SumTFEXCollapse's three view fields by id when ButterKnife.bind runs, throwing with the
 * quoted field name if an id is missing or has another type. unbind nulls those fields.
 */
package com.brabetix.streaming.realtime.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.view.StreamingTextView;
import com.brabetix.streaming.view.text.SmartTextView;

public class SumTFEXCollapse_ViewBinding implements Unbinder {
  private SumTFEXCollapse target;

  public SumTFEXCollapse_ViewBinding(SumTFEXCollapse target, View source) {
    this.target = target;

    target.txtTotalMarket = Utils.findRequiredViewAsType(source, R.id.txtTotalMarket, "field 'txtTotalMarket'", StreamingTextView.class);
    // txtTotalMarketVolume and txtTotalMarketOI are found through the txtVolumeTotalMarket and
    // txtPreTotalMarket ids.
    target.txtTotalMarketVolume = Utils.findRequiredViewAsType(source, R.id.txtVolumeTotalMarket, "field 'txtTotalMarketVolume'", SmartTextView.class);
    target.txtTotalMarketOI = Utils.findRequiredViewAsType(source, R.id.txtPreTotalMarket, "field 'txtTotalMarketOI'", SmartTextView.class);
  }

  @Override
  public void unbind() {
    SumTFEXCollapse target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTotalMarket = null;
    target.txtTotalMarketVolume = null;
    target.txtTotalMarketOI = null;
  }
}
