/*
 * Wires the seventeen public fields of a PortDVExchangeRateListItem to views under a source view,
 * and clears them on unbind. The constructor performs one required lookup per field. A missing id,
 * or a view of the wrong class, throws an exception naming the field, and no later field is
 * assigned. unbind may run only once, and nulls exactly the fields the constructor set.
 */
package com.brabetix.streaming.portfolio.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class PortDVExchangeRateListItem_ViewBinding implements Unbinder {
  private PortDVExchangeRateListItem target;

  /**
   * source is the tree searched for ids. When called through ButterKnife.bind(this), the item is
   * both target and source.
   */
  public PortDVExchangeRateListItem_ViewBinding(PortDVExchangeRateListItem target, View source) {
    this.target = target;

    target.symbol = Utils.findRequiredViewAsType(source, R.id.symbol, "field 'symbol'", TextView.class);
    target.side = Utils.findRequiredViewAsType(source, R.id.side, "field 'side'", TextView.class);
    target.availableQty = Utils.findRequiredViewAsType(source, R.id.available_vol, "field 'availableQty'", TextView.class);
    target.avgPx = Utils.findRequiredViewAsType(source, R.id.avg_px, "field 'avgPx'", TextView.class);
    target.marketPx = Utils.findRequiredViewAsType(source, R.id.market_px, "field 'marketPx'", TextView.class);
    target.pUnrealized = Utils.findRequiredViewAsType(source, R.id.percent_unrealized, "field 'pUnrealized'", TextView.class);
    // detail is the only field typed as ViewGroup; every other lookup requires a TextView.
    target.detail = Utils.findRequiredViewAsType(source, R.id.list_detail, "field 'detail'", ViewGroup.class);
    target.optionsValue = Utils.findRequiredViewAsType(source, R.id.options_value, "field 'optionsValue'", TextView.class);
    target.amount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amount'", TextView.class);
    target.actualQty = Utils.findRequiredViewAsType(source, R.id.actual_vol, "field 'actualQty'", TextView.class);
    target.marketValue = Utils.findRequiredViewAsType(source, R.id.market_value, "field 'marketValue'", TextView.class);
    target.unrealizedRow = Utils.findRequiredViewAsType(source, R.id.unrealizedRow, "field 'unrealizedRow'", TextView.class);
    target.realized = Utils.findRequiredViewAsType(source, R.id.realized, "field 'realized'", TextView.class);
    // The four _ex lookups use ids separate from their plain counterparts, so the layout must
    // define both sets or construction throws.
    target.amountEx = Utils.findRequiredViewAsType(source, R.id.amount_ex, "field 'amountEx'", TextView.class);
    target.marketValueEx = Utils.findRequiredViewAsType(source, R.id.market_value_ex, "field 'marketValueEx'", TextView.class);
    target.unrealizedRowEx = Utils.findRequiredViewAsType(source, R.id.unrealizedRow_ex, "field 'unrealizedRowEx'", TextView.class);
    target.realizedEx = Utils.findRequiredViewAsType(source, R.id.realized_ex, "field 'realizedEx'", TextView.class);
  }

  @Override
  public void unbind() {
    PortDVExchangeRateListItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this.target before the fields makes a second call fail at the check above instead
    // of nulling already-null fields.
    this.target = null;

    // This list mirrors the constructor. A field added to one must be added to the other, or the
    // item keeps holding that view after unbinding.
    target.symbol = null;
    target.side = null;
    target.availableQty = null;
    target.avgPx = null;
    target.marketPx = null;
    target.pUnrealized = null;
    target.detail = null;
    target.optionsValue = null;
    target.amount = null;
    target.actualQty = null;
    target.marketValue = null;
    target.unrealizedRow = null;
    target.realized = null;
    target.amountEx = null;
    target.marketValueEx = null;
    target.unrealizedRowEx = null;
    target.realizedEx = null;
  }
}
