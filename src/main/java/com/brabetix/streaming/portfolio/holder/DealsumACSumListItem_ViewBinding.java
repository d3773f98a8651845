/*
 * Connects a DealsumACSumListItem to the views inside it. The constructor finds each required id
 * under source and stores the view in the matching public field, and unbind drops those references
 * again. One binding object serves one target and can be unbound only once.
 */
package com.brabetix.streaming.portfolio.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class DealsumACSumListItem_ViewBinding implements Unbinder {
  private DealsumACSumListItem target;

  public DealsumACSumListItem_ViewBinding(DealsumACSumListItem target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not of the requested
    // class; the quoted field name goes into that error message.
    target.equityLabel = Utils.findRequiredViewAsType(source, R.id.account_eq, "field 'equityLabel'", TextView.class);
    target.derivativesLabel = Utils.findRequiredViewAsType(source, R.id.account_dv, "field 'derivativesLabel'", TextView.class);
    target.accountDetail = Utils.findRequiredViewAsType(source, R.id.account_detail, "field 'accountDetail'", ViewGroup.class);
    target.accountNo = Utils.findRequiredViewAsType(source, R.id.account_no, "field 'accountNo'", TextView.class);
    target.feeAndVat = Utils.findRequiredViewAsType(source, R.id.fee_and_vat, "field 'feeAndVat'", TextView.class);
    target.netPaidReceived = Utils.findRequiredViewAsType(source, R.id.net_paid_received, "field 'netPaidReceived'", TextView.class);
    target.accountTotal = Utils.findRequiredViewAsType(source, R.id.account_total, "field 'accountTotal'", ViewGroup.class);
    target.totalNetPaidReceived = Utils.findRequiredViewAsType(source, R.id.total_net_paid_received, "field 'totalNetPaidReceived'", TextView.class);
  }

  @Override
  public void unbind() {
    DealsumACSumListItem target = this.target;
    // A second unbind finds target already null and fails loudly instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding's own reference is dropped before the fields are cleared through the local copy.
    this.target = null;

    target.equityLabel = null;
    target.derivativesLabel = null;
    target.accountDetail = null;
    target.accountNo = null;
    target.feeAndVat = null;
    target.netPaidReceived = null;
    target.accountTotal = null;
    target.totalNetPaidReceived = null;
  }
}
