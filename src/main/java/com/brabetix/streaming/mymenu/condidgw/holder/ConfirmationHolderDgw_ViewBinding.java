/*
 * Fills the fields of a ConfirmationHolderDgw from a view tree and clears them again on unbind.
 * The constructor looks up all ten fields by resource id and fails on the first one that is
 * missing or of the wrong type. unbind may run only once for each binding.
 */
package com.brabetix.streaming.mymenu.condidgw.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class ConfirmationHolderDgw_ViewBinding implements Unbinder {
  /**
   * The holder being bound; it is set to null by unbind and is used to detect a second unbind.
   */
  private ConfirmationHolderDgw target;

  /**
   * Utils.findRequiredViewAsType throws IllegalStateException when the id is not found under
   * source or the view cannot be cast. The quoted field text is used only in that error message.
   */
  public ConfirmationHolderDgw_ViewBinding(ConfirmationHolderDgw target, View source) {
    this.target = target;

    target.textViewBuySellLabel = Utils.findRequiredViewAsType(source, R.id.txt_buy_sell_label, "field 'textViewBuySellLabel'", TextView.class);
    target.textViewBuyValue = Utils.findRequiredViewAsType(source, R.id.txt_buy_value, "field 'textViewBuyValue'", TextView.class);
    target.textViewVolumeValue = Utils.findRequiredViewAsType(source, R.id.txt_volume_value, "field 'textViewVolumeValue'", TextView.class);
    target.textViewPriceValue = Utils.findRequiredViewAsType(source, R.id.txt_price_value, "field 'textViewPriceValue'", TextView.class);
    target.textViewTotalValue = Utils.findRequiredViewAsType(source, R.id.txt_total_value, "field 'textViewTotalValue'", TextView.class);
    target.textViewCondTypeValue = Utils.findRequiredViewAsType(source, R.id.txt_condType_value, "field 'textViewCondTypeValue'", TextView.class);
    target.textViewConditionalOpValue = Utils.findRequiredViewAsType(source, R.id.txt_conditional_value, "field 'textViewConditionalOpValue'", TextView.class);
    target.textViewValidValue = Utils.findRequiredViewAsType(source, R.id.txt_valid_value, "field 'textViewValidValue'", TextView.class);
    // Both layouts are looked up as LinearLayout, so changing their type in the layout file would
    // make binding throw here.
    target.linearLayoutConditionalOperationDGW = Utils.findRequiredViewAsType(source, R.id.linear_layout_conditional_operation, "field 'linearLayoutConditionalOperationDGW'", LinearLayout.class);
    target.linearLayoutContainerSymbolDialogDGW = Utils.findRequiredViewAsType(source, R.id.linear_layout_container_dgw_condition_dialog, "field 'linearLayoutContainerSymbolDialogDGW'", LinearLayout.class);
  }

  /**
   * Clears target before nulling the fields, so any later unbind throws instead of clearing the
   * holder twice.
   */
  @Override
  public void unbind() {
    ConfirmationHolderDgw target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the views, so the holder no longer keeps
    // them alive.
    target.textViewBuySellLabel = null;
    target.textViewBuyValue = null;
    target.textViewVolumeValue = null;
    target.textViewPriceValue = null;
    target.textViewTotalValue = null;
    target.textViewCondTypeValue = null;
    target.textViewConditionalOpValue = null;
    target.textViewValidValue = null;
    target.linearLayoutConditionalOperationDGW = null;
    target.linearLayoutContainerSymbolDialogDGW = null;
  }
}
