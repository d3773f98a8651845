/*
 * Finds the header_title TextView in the row view and stores it in the header holder; unbind nulls
 * it and throws if called twice.
 */
package com.brabetix.streaming.mymenu.dca.holder.orderdetail;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class DCAOrderDetailHeaderViewHolder_ViewBinding implements Unbinder {
  private DCAOrderDetailHeaderViewHolder target;

  public DCAOrderDetailHeaderViewHolder_ViewBinding(DCAOrderDetailHeaderViewHolder target,
      View source) {
    this.target = target;

    // Throws IllegalStateException if the row layout lacks header_title or that view is not a
    // TextView.
    target.headerTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'headerTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    DCAOrderDetailHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerTitle = null;
  }
}
