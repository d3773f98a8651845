/*
 * Connects a SenseRecommendStockSubView's badge, symbol, price-level labels and bottom line to
 * child views under a source view as soon as it is constructed. It fails if any required view is
 * missing or has the wrong type. There are no click handlers, so unbind only nulls these seven
 * fields. A second unbind throws, because the stored target is cleared first.
 */
package com.brabetix.streaming.mymenu.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class SenseRecommendStockSubView_ViewBinding implements Unbinder {
  private SenseRecommendStockSubView target;

  public SenseRecommendStockSubView_ViewBinding(SenseRecommendStockSubView target, View source) {
    this.target = target;

    target.suggestView = Utils.findRequiredViewAsType(source, R.id.suggest, "field 'suggestView'", ImageView.class);
    target.symbolView = Utils.findRequiredViewAsType(source, R.id.symbol, "field 'symbolView'", TextView.class);
    target.targetView = Utils.findRequiredViewAsType(source, R.id.target, "field 'targetView'", TextView.class);
    target.cutView = Utils.findRequiredViewAsType(source, R.id.cut, "field 'cutView'", TextView.class);
    target.resistanceView = Utils.findRequiredViewAsType(source, R.id.resistance, "field 'resistanceView'", TextView.class);
    target.supportView = Utils.findRequiredViewAsType(source, R.id.support, "field 'supportView'", TextView.class);
    // bottomLine is a plain View, so it is found without a type check.
    target.bottomLine = Utils.findRequiredView(source, R.id.bottom_line, "field 'bottomLine'");
  }

  @Override
  public void unbind() {
    SenseRecommendStockSubView target = this.target;
    // The target is nulled before the fields are cleared, so calling unbind a second time fails
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.suggestView = null;
    target.symbolView = null;
    target.targetView = null;
    target.cutView = null;
    target.resistanceView = null;
    target.supportView = null;
    target.bottomLine = null;
  }
}
