/*
 * Sets the date TextView of a DateItem row to the R.id.date view found in the row layout, and sets
 * that field back to null on unbind.
 */
package com.brabetix.streaming.mymenu.dca.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class DCAMonthlySelectorAdapter$DateItem_ViewBinding implements Unbinder {
  private DCAMonthlySelectorAdapter.DateItem target;

  public DCAMonthlySelectorAdapter$DateItem_ViewBinding(
      DCAMonthlySelectorAdapter.DateItem target, View source) {
    this.target = target;

    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
  }

  @Override
  public void unbind() {
    DCAMonthlySelectorAdapter.DateItem target = this.target;
    // The target is cleared on the first unbind, so any later call fails fast instead of repeating
    // the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.date = null;
  }
}
