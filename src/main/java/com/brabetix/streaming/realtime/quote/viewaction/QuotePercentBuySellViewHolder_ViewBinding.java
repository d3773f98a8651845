/*
 * Wires the nine percent TextViews of a QuotePercentBuySellViewHolder to views found by id in a
 * source view, and clears them on unbind. The constructor resolves each field through
 * findRequiredViewAsType, which throws if an id is missing or its view is not a TextView. unbind
 * nulls the same fields and drops the target, so a second unbind throws. The quoted field names
 * are what ButterKnife reports when a lookup fails.
 */
package com.brabetix.streaming.realtime.quote.viewaction;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class QuotePercentBuySellViewHolder_ViewBinding implements Unbinder {
  private QuotePercentBuySellViewHolder target;

  public QuotePercentBuySellViewHolder_ViewBinding(QuotePercentBuySellViewHolder target, View source) {
    this.target = target;

    // Lookups run in the order listed; if one throws, the fields bound before it stay set and the
    // later ones stay unset.
    target.symbol_percent_buy_value = Utils.findRequiredViewAsType(source, R.id.rt_quote_symbol_percent_buy_value, "field 'symbol_percent_buy_value'", TextView.class);
    target.symbol_percent_non_side_value = Utils.findRequiredViewAsType(source, R.id.rt_quote_symbol_percent_non_side_value, "field 'symbol_percent_non_side_value'", TextView.class);
    target.symbol_percent_sell_value = Utils.findRequiredViewAsType(source, R.id.rt_quote_symbol_percent_sell_value, "field 'symbol_percent_sell_value'", TextView.class);
    target.sector_percent_non_side_value = Utils.findRequiredViewAsType(source, R.id.rt_quote_sector_percent_non_side_value, "field 'sector_percent_non_side_value'", TextView.class);
    target.sector_percent_buy_value = Utils.findRequiredViewAsType(source, R.id.rt_quote_sector_percent_buy_value, "field 'sector_percent_buy_value'", TextView.class);
    target.sector_percent_sell_value = Utils.findRequiredViewAsType(source, R.id.rt_quote_sector_percent_sell_value, "field 'sector_percent_sell_value'", TextView.class);
    target.market_percent_buy_value = Utils.findRequiredViewAsType(source, R.id.rt_quote_market_percent_buy_value, "field 'market_percent_buy_value'", TextView.class);
    target.market_percent_non_side_value = Utils.findRequiredViewAsType(source, R.id.rt_quote_market_percent_non_side_value, "field 'market_percent_non_side_value'", TextView.class);
    target.market_percent_sell_value = Utils.findRequiredViewAsType(source, R.id.rt_quote_market_percent_sell_value, "field 'market_percent_sell_value'", TextView.class);
  }

  @Override
  public void unbind() {
    QuotePercentBuySellViewHolder target = this.target;
    // The target field doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the holder's nine percent fields read null, so code that uses them must not run
    // after unbind.
    target.symbol_percent_buy_value = null;
    target.symbol_percent_non_side_value = null;
    target.symbol_percent_sell_value = null;
    target.sector_percent_non_side_value = null;
    target.sector_percent_buy_value = null;
    target.sector_percent_sell_value = null;
    target.market_percent_buy_value = null;
    target.market_percent_non_side_value = null;
    target.market_percent_sell_value = null;
  }
}
