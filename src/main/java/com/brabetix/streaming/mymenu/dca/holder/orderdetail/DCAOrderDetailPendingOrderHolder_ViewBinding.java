/*
 * Looks up the pending order holder's three text views by id in the source view and assigns them.
 * Unbind clears the three fields and drops the holder, and it throws if it was already called.
 */
package com.brabetix.streaming.mymenu.dca.holder.orderdetail;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class DCAOrderDetailPendingOrderHolder_ViewBinding implements Unbinder {
  private DCAOrderDetailPendingOrderHolder target;

  public DCAOrderDetailPendingOrderHolder_ViewBinding(DCAOrderDetailPendingOrderHolder target,
      View source) {
    this.target = target;

    // A layout without one of these ids, or with a non-TextView under one of them, makes this
    // lookup throw with the quoted field name.
    target.dcaNoValue = Utils.findRequiredViewAsType(source, R.id.dca_no_value, "field 'dcaNoValue'", TextView.class);
    target.effectiveDateValue = Utils.findRequiredViewAsType(source, R.id.effective_date_value, "field 'effectiveDateValue'", TextView.class);
    target.statusValue = Utils.findRequiredViewAsType(source, R.id.status_value, "field 'statusValue'", TextView.class);
  }

  @Override
  public void unbind() {
    DCAOrderDetailPendingOrderHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dcaNoValue = null;
    target.effectiveDateValue = null;
    target.statusValue = null;
  }
}
