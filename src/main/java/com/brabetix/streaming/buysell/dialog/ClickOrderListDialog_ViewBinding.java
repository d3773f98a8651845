/*
 * Ties the views of a ClickOrderListDialog's layout to that dialog's fields, and later releases
 * them. The constructor finds each view by id inside the source view and stores it in the matching
 * field. unbind then sets the same fields back to null so the dialog no longer holds them.
 */
package com.brabetix.streaming.buysell.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class ClickOrderListDialog_ViewBinding implements Unbinder {
  /**
   * Holds the dialog until unbind runs; null here marks the binding as already released.
   */
  private ClickOrderListDialog target;

  public ClickOrderListDialog_ViewBinding(ClickOrderListDialog target, View source) {
    this.target = target;

    // findRequiredView fails when the id is absent from source, and the quoted field name is used
    // in that failure message.
    target.equityList = Utils.findRequiredView(source, R.id.order_click_eq_list, "field 'equityList'");
    target.derivativeList = Utils.findRequiredView(source, R.id.order_click_dv_list, "field 'derivativeList'");
    target.cancelOrderBtn = Utils.findRequiredViewAsType(source, R.id.bs_click_order_description, "field 'cancelOrderBtn'", Button.class);
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.bs_click_order_backtoclick, "field 'backBtn'", ImageView.class);
    target.allEqChecked = Utils.findRequiredViewAsType(source, R.id.bs_click_all_order_eq_checked, "field 'allEqChecked'", ImageView.class);
    target.allDvChecked = Utils.findRequiredViewAsType(source, R.id.bs_click_all_order_dv_checked, "field 'allDvChecked'", ImageView.class);
    target.flipper = Utils.findRequiredViewAsType(source, R.id.flipper_click_order, "field 'flipper'", ViewFlipper.class);
  }

  @Override
  public void unbind() {
    ClickOrderListDialog target = this.target;
    // A second call to unbind throws here, because the first call has already nulled this.target
    // on the next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.equityList = null;
    target.derivativeList = null;
    target.cancelOrderBtn = null;
    target.backBtn = null;
    target.allEqChecked = null;
    target.allDvChecked = null;
    target.flipper = null;
  }
}
