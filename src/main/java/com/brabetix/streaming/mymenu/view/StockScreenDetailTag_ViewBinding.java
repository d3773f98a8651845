/*
 * Assigns StockScreenDetailTag's three tag icons from the inflated layout and clears them on
 * unbind. A second unbind throws, because target is nulled the first time.
 */
package com.brabetix.streaming.mymenu.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class StockScreenDetailTag_ViewBinding implements Unbinder {
  private StockScreenDetailTag target;

  public StockScreenDetailTag_ViewBinding(StockScreenDetailTag target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the chosen layout lacks the id or uses a
    // non-ImageView for it. Both the full and the compact layout must therefore define all three
    // ids.
    target.tagGrowth = Utils.findRequiredViewAsType(source, R.id.tag_growth, "field 'tagGrowth'", ImageView.class);
    target.tagValue = Utils.findRequiredViewAsType(source, R.id.tag_value, "field 'tagValue'", ImageView.class);
    target.tagMomentum = Utils.findRequiredViewAsType(source, R.id.tag_momentum, "field 'tagMomentum'", ImageView.class);
  }

  @Override
  public void unbind() {
    StockScreenDetailTag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tagGrowth = null;
    target.tagValue = null;
    target.tagMomentum = null;
  }
}
