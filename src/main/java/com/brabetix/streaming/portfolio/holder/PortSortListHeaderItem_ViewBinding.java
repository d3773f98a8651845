/*
 * Sets the target's header text view from the layout when constructed, and clears that reference
 * once on unbind.
 */
package com.brabetix.streaming.portfolio.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class PortSortListHeaderItem_ViewBinding implements Unbinder {
  private PortSortListHeaderItem target;

  public PortSortListHeaderItem_ViewBinding(PortSortListHeaderItem target, View source) {
    this.target = target;

    // Binding fails here if the id is missing or the view is not a TextView.
    target.header = Utils.findRequiredViewAsType(source, R.id.port_sort_header_item, "field 'header'", TextView.class);
  }

  @Override
  public void unbind() {
    PortSortListHeaderItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first is what makes a repeated unbind throw.
    this.target = null;

    target.header = null;
  }
}
