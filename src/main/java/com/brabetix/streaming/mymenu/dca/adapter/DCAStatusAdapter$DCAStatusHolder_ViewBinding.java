/*
 * Binds the five row views of a DCAStatusHolder, one checkbox and four text views, by looking each
 * up by id in the row view, and nulls them all on unbind. Utils.findRequiredViewAsType fails when
 * an id is missing or the view has the wrong type, and names the quoted field in its message.
 */
package com.brabetix.streaming.mymenu.dca.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class DCAStatusAdapter$DCAStatusHolder_ViewBinding implements Unbinder {
  private DCAStatusAdapter.DCAStatusHolder target;

  public DCAStatusAdapter$DCAStatusHolder_ViewBinding(
      DCAStatusAdapter.DCAStatusHolder target, View source) {
    // The target is kept so that unbind can null its fields later.
    this.target = target;

    target.iconCancelledAllCheckboxItem =
        Utils.findRequiredViewAsType(
            source, R.id.icon_cancelled_all_checkbox_item, "field 'iconCancelledAllCheckboxItem'",
            CheckBox.class);
    target.textViewDcaOrderSymbolItem =
        Utils.findRequiredViewAsType(
            source, R.id.text_view_dca_order_symbol_item, "field 'textViewDcaOrderSymbolItem'",
            TextView.class);
    target.textViewDcaOrderAmountItem =
        Utils.findRequiredViewAsType(
            source, R.id.text_view_dca_order_amount_item, "field 'textViewDcaOrderAmountItem'",
            TextView.class);
    target.textViewDcaOrderPeriodItem =
        Utils.findRequiredViewAsType(
            source, R.id.text_view_dca_order_period_item, "field 'textViewDcaOrderPeriodItem'",
            TextView.class);
    target.textViewDcaOrderStatusItem =
        Utils.findRequiredViewAsType(
            source, R.id.text_view_dca_order_status_item, "field 'textViewDcaOrderStatusItem'",
            TextView.class);
  }

  @Override
  public void unbind() {
    DCAStatusAdapter.DCAStatusHolder target = this.target;
    // The target is cleared before its fields, so a second unbind throws instead of silently
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconCancelledAllCheckboxItem = null;
    target.textViewDcaOrderSymbolItem = null;
    target.textViewDcaOrderAmountItem = null;
    target.textViewDcaOrderPeriodItem = null;
    target.textViewDcaOrderStatusItem = null;
  }
}
