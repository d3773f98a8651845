/*
 * Resolves the four TextViews of a volume-by-date row by id, each required to exist and be a
 * TextView, and clears them on unbind. unbind nulls the target field first, so a repeated call
 * throws IllegalStateException instead of clearing twice.
 */
package com.brabetix.streaming.realtime.quote.viewaction;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class QuoteVolumeByDateItemViewHolder_ViewBinding implements Unbinder {
  private QuoteVolumeByDateItemViewHolder target;

  public QuoteVolumeByDateItemViewHolder_ViewBinding(QuoteVolumeByDateItemViewHolder target, View source) {
    this.target = target;

    // If any lookup throws, the fields bound before it stay set on the holder.
    target.textChange = Utils.findRequiredViewAsType(source, R.id.rt_quote_hisbydate_change, "field 'textChange'", TextView.class);
    target.textVolume = Utils.findRequiredViewAsType(source, R.id.rt_quote_hisbydate_volume, "field 'textVolume'", TextView.class);
    target.textDate = Utils.findRequiredViewAsType(source, R.id.rt_quote_hisbydate_date, "field 'textDate'", TextView.class);
    target.textClose = Utils.findRequiredViewAsType(source, R.id.rt_quote_hisbydate_close, "field 'textClose'", TextView.class);
  }

  @Override
  public void unbind() {
    QuoteVolumeByDateItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textChange = null;
    target.textVolume = null;
    target.textDate = null;
    target.textClose = null;
  }
}
