/*
 * Holds the views of a condition-order confirmation screen as public fields. The fields are filled
 * by the matching ViewBinding class, which looks each one up by the resource id given in its
 * annotation.
 */
package com.brabetix.streaming.mymenu.condidgw.holder;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.brabetix.streaming.tns.R;

public class ConfirmationHolderDgw {
  /**
   * Each annotation's id must exist in the bound layout with a matching view type, or binding
   * fails.
   */
  @BindView(R.id.linear_layout_conditional_operation)
  public LinearLayout linearLayoutConditionalOperationDGW;
  /**
   * Bound to the condition dialog's container id, not to a symbol-specific view.
   */
  @BindView(R.id.linear_layout_container_dgw_condition_dialog)
  public LinearLayout linearLayoutContainerSymbolDialogDGW;
  @BindView(R.id.txt_buy_sell_label)
  public TextView textViewBuySellLabel;
  @BindView(R.id.txt_buy_value)
  public TextView textViewBuyValue;
  @BindView(R.id.txt_condType_value)
  public TextView textViewCondTypeValue;
  @BindView(R.id.txt_conditional_value)
  public TextView textViewConditionalOpValue;
  @BindView(R.id.txt_price_value)
  public TextView textViewPriceValue;
  @BindView(R.id.txt_total_value)
  public TextView textViewTotalValue;
  @BindView(R.id.txt_valid_value)
  public TextView textViewValidValue;
  @BindView(R.id.txt_volume_value)
  public TextView textViewVolumeValue;
}
