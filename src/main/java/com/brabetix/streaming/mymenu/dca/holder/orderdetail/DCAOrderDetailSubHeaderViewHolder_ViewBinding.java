/*
 * Binds the sub header holder's package-private headerTitle field, which this class can assign
 * because it shares the holder's package. Unbind clears the field once and throws on a repeat
 * call.
 */
package com.brabetix.streaming.mymenu.dca.holder.orderdetail;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class DCAOrderDetailSubHeaderViewHolder_ViewBinding implements Unbinder {
  private DCAOrderDetailSubHeaderViewHolder target;

  public DCAOrderDetailSubHeaderViewHolder_ViewBinding(DCAOrderDetailSubHeaderViewHolder target,
      View source) {
    this.target = target;

    // Throws IllegalStateException when header_title is missing or its view is not a TextView.
    target.headerTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'headerTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    DCAOrderDetailSubHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerTitle = null;
  }
}
