/*
 * Binds the close control of MyMenuTooltipsDialog: a debounced click listener on
 * mymenu_tooltips_close calls onClose. unbind may run only once; it clears the target and detaches
 * that listener.
 */
package com.brabetix.streaming.mymenu;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class MyMenuTooltipsDialog_ViewBinding implements Unbinder {
  private MyMenuTooltipsDialog target;

  /**
   * Held only so unbind can remove the listener it installed.
   */
  private View closeView;

  public MyMenuTooltipsDialog_ViewBinding(final MyMenuTooltipsDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.mymenu_tooltips_close, "method 'onClose'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClose();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
