/*
 * Binds DCATableFirstColumnSymbol's symbol text and check box fields to views in a source layout
 * by id, and clears them again on unbind.
 */
package com.brabetix.streaming.mymenu.dca.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class DCATableFirstColumnSymbol_ViewBinding implements Unbinder {
  private DCATableFirstColumnSymbol target;

  public DCATableFirstColumnSymbol_ViewBinding(DCATableFirstColumnSymbol target, View source) {
    this.target = target;

    // A missing view, or one of the wrong type, makes the lookup throw with the field name in the
    // message.
    target.symbolTv = Utils.findRequiredViewAsType(source, R.id.row_symbol, "field 'symbolTv'", TextView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.row_check, "field 'checkBox'", CheckBox.class);
  }

  @Override
  public void unbind() {
    DCATableFirstColumnSymbol target = this.target;
    // A second unbind() throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.symbolTv = null;
    target.checkBox = null;
  }
}
