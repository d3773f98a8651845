/*
 * Binds the chart and the no-data text of a QuoteVolumeByPriceViewHolder and nulls both on unbind.
 * The chart id must hold a VolumeByPriceChart and the other id a TextView.
 */
package com.brabetix.streaming.realtime.quote.viewaction;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.view.graph.VolumeByPriceChart;

public class QuoteVolumeByPriceViewHolder_ViewBinding implements Unbinder {
  private QuoteVolumeByPriceViewHolder target;

  public QuoteVolumeByPriceViewHolder_ViewBinding(QuoteVolumeByPriceViewHolder target, View source) {
    this.target = target;

    target.volumeByPriceChart = Utils.findRequiredViewAsType(source, R.id.rt_quote_volume_by_price, "field 'volumeByPriceChart'", VolumeByPriceChart.class);
    target.textNoData = Utils.findRequiredViewAsType(source, R.id.textNoData, "field 'textNoData'", TextView.class);
  }

  @Override
  public void unbind() {
    QuoteVolumeByPriceViewHolder target = this.target;
    // A null target means the bindings were already cleared, so a second call fails here instead
    // of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.volumeByPriceChart = null;
    target.textNoData = null;
  }
}
