/*
 * Fills the fields of a RowDGWDialogSymbolHolder from a row view and clears them on unbind. The
 * TextView fields are looked up with a type check and the row view without one. A second unbind on
 * the same binding throws.
 */
package com.brabetix.streaming.mymenu.condidgw.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class RowDGWDialogSymbolHolder_ViewBinding implements Unbinder {
  private RowDGWDialogSymbolHolder target;

  /**
   * Each lookup throws IllegalStateException when its id is not found under source; the quoted
   * field text appears only in that message.
   */
  public RowDGWDialogSymbolHolder_ViewBinding(RowDGWDialogSymbolHolder target, View source) {
    this.target = target;

    target.textViewConditionCount = Utils.findRequiredViewAsType(source, R.id.text_view_condition_dialog, "field 'textViewConditionCount'", TextView.class);
    target.textViewConditionCountValue = Utils.findRequiredViewAsType(source, R.id.text_view_condition_dialog_value, "field 'textViewConditionCountValue'", TextView.class);
    // Uses findRequiredView with no cast, because the field accepts any View.
    target.triggerSymbolRow = Utils.findRequiredView(source, R.id.trigger_symbol_row, "field 'triggerSymbolRow'");
    target.textViewtriggerSymbol = Utils.findRequiredViewAsType(source, R.id.text_view_trigger_symbol, "field 'textViewtriggerSymbol'", TextView.class);
    target.textViewtriggerCond = Utils.findRequiredViewAsType(source, R.id.text_view_trigger_cond, "field 'textViewtriggerCond'", TextView.class);
    target.textViewtriggerPrice = Utils.findRequiredViewAsType(source, R.id.text_view_trigger_price, "field 'textViewtriggerPrice'", TextView.class);
    target.textViewOccurrence_dgw = Utils.findRequiredViewAsType(source, R.id.text_view_occurrence_dgw, "field 'textViewOccurrence_dgw'", TextView.class);
  }

  /**
   * Clears the target reference first, so a second unbind throws.
   */
  @Override
  public void unbind() {
    RowDGWDialogSymbolHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the holder's references to the row's views.
    target.textViewConditionCount = null;
    target.textViewConditionCountValue = null;
    target.triggerSymbolRow = null;
    target.textViewtriggerSymbol = null;
    target.textViewtriggerCond = null;
    target.textViewtriggerPrice = null;
    target.textViewOccurrence_dgw = null;
  }
}
