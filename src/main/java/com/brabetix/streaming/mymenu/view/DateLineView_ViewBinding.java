/*
 * Finds DateLineView's required date text view by id on bind and drops the reference on unbind;
 * unbinding twice throws IllegalStateException.
 */
package com.brabetix.streaming.mymenu.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class DateLineView_ViewBinding implements Unbinder {
  private DateLineView target;

  public DateLineView_ViewBinding(DateLineView target, View source) {
    this.target = target;

    target.tvDate = Utils.findRequiredViewAsType(source, R.id.noti_header_item, "field 'tvDate'", TextView.class);
  }

  @Override
  public void unbind() {
    DateLineView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the field, so a repeated call fails at the check above.
    this.target = null;

    target.tvDate = null;
  }
}
