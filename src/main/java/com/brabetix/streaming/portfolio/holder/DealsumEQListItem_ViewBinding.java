/*
 * Connects a DealsumEQListItem to its child views. The constructor finds each required id under
 * source, checks its class and stores it in the matching public field; unbind clears them all. One
 * binding serves one target and may be unbound once only.
 */
package com.brabetix.streaming.portfolio.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class DealsumEQListItem_ViewBinding implements Unbinder {
  private DealsumEQListItem target;

  public DealsumEQListItem_ViewBinding(DealsumEQListItem target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class makes this throw, with the quoted field name in
    // the error.
    target.detail = Utils.findRequiredViewAsType(source, R.id.list_detail, "field 'detail'", ViewGroup.class);
    target.symbol = Utils.findRequiredViewAsType(source, R.id.symbol, "field 'symbol'", TextView.class);
    target.side = Utils.findRequiredViewAsType(source, R.id.side, "field 'side'", TextView.class);
    target.volume = Utils.findRequiredViewAsType(source, R.id.volume, "field 'volume'", TextView.class);
    target.buySellAmount = Utils.findRequiredViewAsType(source, R.id.buy_sell_amount, "field 'buySellAmount'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.amount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amount'", TextView.class);
    target.totalFee = Utils.findRequiredViewAsType(source, R.id.total_fee, "field 'totalFee'", TextView.class);
    target.vat = Utils.findRequiredViewAsType(source, R.id.vat, "field 'vat'", TextView.class);
  }

  @Override
  public void unbind() {
    DealsumEQListItem target = this.target;
    // A second unbind sees target already null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped before the fields are cleared, so the binding no longer refers to the row.
    this.target = null;

    target.detail = null;
    target.symbol = null;
    target.side = null;
    target.volume = null;
    target.buySellAmount = null;
    target.price = null;
    target.amount = null;
    target.totalFee = null;
    target.vat = null;
  }
}
