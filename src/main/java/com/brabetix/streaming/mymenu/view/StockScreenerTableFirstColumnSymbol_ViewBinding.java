/*
 * Fills StockScreenerTableFirstColumnSymbol's three fields from its inflated layout and nulls them
 * on unbind. The lookups are independent, so the order they run in does not matter. A missing id
 * or a wrong widget type fails construction and names the field involved.
 */
package com.brabetix.streaming.mymenu.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.view.StreamingTextView;

public class StockScreenerTableFirstColumnSymbol_ViewBinding implements Unbinder {
  private StockScreenerTableFirstColumnSymbol target;

  public StockScreenerTableFirstColumnSymbol_ViewBinding(StockScreenerTableFirstColumnSymbol target,
      View source) {
    this.target = target;

    target.symbolLayout = Utils.findRequiredViewAsType(source, R.id.symbol_layout, "field 'symbolLayout'", LinearLayout.class);
    target.symbolTv = Utils.findRequiredViewAsType(source, R.id.row_symbol, "field 'symbolTv'", StreamingTextView.class);
    target.newSymbolBadgeImage = Utils.findRequiredViewAsType(source, R.id.new_symbol_badge_image, "field 'newSymbolBadgeImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    StockScreenerTableFirstColumnSymbol target = this.target;
    // Nulling target on the first unbind makes any later call throw, so the fields are never
    // cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.symbolLayout = null;
    target.symbolTv = null;
    target.newSymbolBadgeImage = null;
  }
}
