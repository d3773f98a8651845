/*
 * Assigns PortBarItem's bar and description from required lookups under a source view, throwing on
 * a missing or mistyped id. unbind nulls both fields and may run only once.
 */
package com.brabetix.streaming.portfolio.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.view.graph.ThaisBar;

public class PortBarItem_ViewBinding implements Unbinder {
  private PortBarItem target;

  public PortBarItem_ViewBinding(PortBarItem target, View source) {
    this.target = target;

    target.bar = Utils.findRequiredViewAsType(source, R.id.bar_item, "field 'bar'", ThaisBar.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.item_desc, "field 'description'", TextView.class);
  }

  @Override
  public void unbind() {
    PortBarItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bar = null;
    target.description = null;
  }
}
