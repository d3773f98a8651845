/*
 * Sets StockScreenerTableFirstColumn's single symbol field from the inflated layout and clears it
 * on unbind. A second unbind throws because target is already null.
 */
package com.brabetix.streaming.mymenu.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.view.StreamingTextView;

public class StockScreenerTableFirstColumn_ViewBinding implements Unbinder {
  private StockScreenerTableFirstColumn target;

  public StockScreenerTableFirstColumn_ViewBinding(StockScreenerTableFirstColumn target,
      View source) {
    this.target = target;

    // Fails at construction, naming symbolTv, if row_symbol is missing or is not a
    // StreamingTextView.
    target.symbolTv = Utils.findRequiredViewAsType(source, R.id.row_symbol, "field 'symbolTv'", StreamingTextView.class);
  }

  @Override
  public void unbind() {
    StockScreenerTableFirstColumn target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.symbolTv = null;
  }
}
