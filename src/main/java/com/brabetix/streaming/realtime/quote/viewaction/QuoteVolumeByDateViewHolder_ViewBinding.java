/*
 * Binds the section's textClose, textNoData and groupData fields to their views by id and throws
 * on a missing or mistyped view. unbind sets all three back to null. Because unbind checks target
 * before clearing, a second call throws IllegalStateException.
 */
package com.brabetix.streaming.realtime.quote.viewaction;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class QuoteVolumeByDateViewHolder_ViewBinding implements Unbinder {
  private QuoteVolumeByDateViewHolder target;

  public QuoteVolumeByDateViewHolder_ViewBinding(QuoteVolumeByDateViewHolder target, View source) {
    this.target = target;

    target.textClose = Utils.findRequiredViewAsType(source, R.id.rt_quote_volume_by_date_index, "field 'textClose'", TextView.class);
    target.textNoData = Utils.findRequiredViewAsType(source, R.id.textNoData, "field 'textNoData'", TextView.class);
    target.groupData = Utils.findRequiredViewAsType(source, R.id.quote_volume_by_date_header_table, "field 'groupData'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    QuoteVolumeByDateViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textClose = null;
    target.textNoData = null;
    target.groupData = null;
  }
}
