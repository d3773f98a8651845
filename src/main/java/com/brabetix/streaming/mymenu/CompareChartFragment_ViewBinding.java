/*
 * Wires the views of a two-symbol comparison screen into a fragment's fields and clears them
 * again. The constructor looks up each view by resource id in the given root and stores it, cast
 * to its expected type, on the target fragment. unbind nulls the same fields so the fragment stops
 * holding the views. The binder keeps the fragment reference between the two calls, so unbind
 * works only once.
 */
package com.brabetix.streaming.mymenu;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.view.graph.DynamicLineChart;
import com.brabetix.streaming.view.text.ClearableAutoCompleteTextView;
import com.brabetix.streaming.view.text.SmartTextView;

public class CompareChartFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind. Null afterwards marks the bindings as cleared.
   */
  private CompareChartFragment fragment;

  public CompareChartFragment_ViewBinding(CompareChartFragment target, View source) {
    this.fragment = target;

    // Each lookup throws with a message naming the field if the id is absent or the view has
    // another type, so a layout lacking any of these views fails at bind time rather than later.
    target.symbolInput1 = Utils.findRequiredViewAsType(source, R.id.symbolInput1, "field 'symbolInput1'", ClearableAutoCompleteTextView.class);
    target.searchBtn1 = Utils.findRequiredViewAsType(source, R.id.searchBtn1, "field 'searchBtn1'", ImageView.class);
    // The symbol, price and change fields map to snap_-prefixed ids, while the inputs and buttons
    // use ids matching their field names. The quoted field name is what an error reports.
    target.symbol1 = Utils.findRequiredViewAsType(source, R.id.snap_symbol_1, "field 'symbol1'", SmartTextView.class);
    target.price1 = Utils.findRequiredViewAsType(source, R.id.snap_price_1, "field 'price1'", SmartTextView.class);
    target.chg1 = Utils.findRequiredViewAsType(source, R.id.snap_chg_1, "field 'chg1'", SmartTextView.class);
    target.pchg1 = Utils.findRequiredViewAsType(source, R.id.snap_pchg_1, "field 'pchg1'", SmartTextView.class);
    target.symbolInput2 = Utils.findRequiredViewAsType(source, R.id.symbolInput2, "field 'symbolInput2'", ClearableAutoCompleteTextView.class);
    target.searchBtn2 = Utils.findRequiredViewAsType(source, R.id.searchBtn2, "field 'searchBtn2'", ImageView.class);
    target.symbol2 = Utils.findRequiredViewAsType(source, R.id.snap_symbol_2, "field 'symbol2'", SmartTextView.class);
    target.price2 = Utils.findRequiredViewAsType(source, R.id.snap_price_2, "field 'price2'", SmartTextView.class);
    target.chg2 = Utils.findRequiredViewAsType(source, R.id.snap_chg_2, "field 'chg2'", SmartTextView.class);
    target.pchg2 = Utils.findRequiredViewAsType(source, R.id.snap_pchg_2, "field 'pchg2'", SmartTextView.class);
    target.dynamicChart = Utils.findRequiredViewAsType(source, R.id.comparechart, "field 'dynamicChart'", DynamicLineChart.class);
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.button_back, "field 'backBtn'", ImageView.class);
    // Bound as a plain View with no type cast, so any kind of view under this id is accepted.
    target.spaceForSymbolInput2 = Utils.findRequiredView(source, R.id.spaceForSymbolInput2, "field 'spaceForSymbolInput2'");
  }

  @Override
  public void unbind() {
    CompareChartFragment target = this.fragment;
    // A second call throws here because the first one already cleared the reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    target.symbolInput1 = null;
    target.searchBtn1 = null;
    target.symbol1 = null;
    target.price1 = null;
    target.chg1 = null;
    target.pchg1 = null;
    target.symbolInput2 = null;
    target.searchBtn2 = null;
    target.symbol2 = null;
    target.price2 = null;
    target.chg2 = null;
    target.pchg2 = null;
    target.dynamicChart = null;
    target.backBtn = null;
    target.spaceForSymbolInput2 = null;
  }
}
