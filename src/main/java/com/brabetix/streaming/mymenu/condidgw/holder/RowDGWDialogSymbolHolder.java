/*
 * Holds the views of one symbol row in a condition dialog: count label and value, trigger symbol,
 * condition, price and occurrence. The fields are filled by the matching ViewBinding class.
 */
package com.brabetix.streaming.mymenu.condidgw.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.brabetix.streaming.tns.R;

public class RowDGWDialogSymbolHolder {
  @BindView(R.id.text_view_condition_dialog)
  public TextView textViewConditionCount;
  @BindView(R.id.text_view_condition_dialog_value)
  public TextView textViewConditionCountValue;
  @BindView(R.id.text_view_occurrence_dgw)
  public TextView textViewOccurrence_dgw;
  @BindView(R.id.text_view_trigger_cond)
  public TextView textViewtriggerCond;
  @BindView(R.id.text_view_trigger_price)
  public TextView textViewtriggerPrice;
  @BindView(R.id.text_view_trigger_symbol)
  public TextView textViewtriggerSymbol;
  /**
   * Kept as a plain View, so it can be any view type in the layout.
   */
  @BindView(R.id.trigger_symbol_row)
  public View triggerSymbolRow;
}
