/*
 * Connects a DealsumDVListItem to its child views. The constructor resolves each required id under
 * source and casts it into the matching public field, and unbind clears every field again. A
 * binding can be unbound only once; a repeat call throws.
 */
package com.brabetix.streaming.portfolio.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class DealsumDVListItem_ViewBinding implements Unbinder {
  private DealsumDVListItem target;

  public DealsumDVListItem_ViewBinding(DealsumDVListItem target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has the wrong class, naming the quoted
    // field in the message.
    target.symbol = Utils.findRequiredViewAsType(source, R.id.symbol, "field 'symbol'", TextView.class);
    target.side = Utils.findRequiredViewAsType(source, R.id.side, "field 'side'", TextView.class);
    target.volume = Utils.findRequiredViewAsType(source, R.id.volume, "field 'volume'", TextView.class);
    target.position = Utils.findRequiredViewAsType(source, R.id.position, "field 'position'", TextView.class);
    target.amount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amount'", TextView.class);
    target.detail = Utils.findRequiredViewAsType(source, R.id.list_detail, "field 'detail'", ViewGroup.class);
    target.cost = Utils.findRequiredViewAsType(source, R.id.cost, "field 'cost'", TextView.class);
    target.fee = Utils.findRequiredViewAsType(source, R.id.fee, "field 'fee'", TextView.class);
    target.vat = Utils.findRequiredViewAsType(source, R.id.vat, "field 'vat'", TextView.class);
    target.wh = Utils.findRequiredViewAsType(source, R.id.wh, "field 'wh'", TextView.class);
  }

  @Override
  public void unbind() {
    DealsumDVListItem target = this.target;
    // Guards against a second unbind, where target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding's reference is dropped first, and the fields are then cleared through the local
    // copy.
    this.target = null;

    target.symbol = null;
    target.side = null;
    target.volume = null;
    target.position = null;
    target.amount = null;
    target.detail = null;
    target.cost = null;
    target.fee = null;
    target.vat = null;
    target.wh = null;
  }
}
