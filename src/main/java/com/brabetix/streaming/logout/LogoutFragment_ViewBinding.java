/*
 * Wires the logout screen's views to LogoutFragment: it finds the clear-data checkbox, routes
 * three controls to logout and one to gotoPreviousTab, and unbind later detaches them all.
 */
package com.brabetix.streaming.logout;

import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class LogoutFragment_ViewBinding implements Unbinder {
  private LogoutFragment target;

  /**
   * Each clickable view is kept so unbind can remove its listener.
   */
  private View logoutButtonView;

  private View logoutIconView;

  private View confirmLogoutView;

  private View cancelView;

  public LogoutFragment_ViewBinding(final LogoutFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.clearData = Utils.findRequiredViewAsType(source, R.id.lo_clear_data, "field 'clearData'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.lo_logout_btn, "method 'logout'");
    logoutButtonView = view;
    // DebouncingOnClickListener lets one click through and ignores further clicks until the main
    // thread has moved on, so a fast double tap does not call logout twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clicked) {
        target.logout();
      }
    });
    view = Utils.findRequiredView(source, R.id.lo_ic, "method 'logout'");
    logoutIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clicked) {
        target.logout();
      }
    });
    view = Utils.findRequiredView(source, R.id.lo_cfm_logout, "method 'logout'");
    confirmLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clicked) {
        target.logout();
      }
    });
    view = Utils.findRequiredView(source, R.id.lo_logout_cancel, "method 'gotoPreviousTab'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clicked) {
        target.gotoPreviousTab();
      }
    });
  }

  @Override
  public void unbind() {
    LogoutFragment target = this.target;
    // A second unbind throws, because the first one nulled the target.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.clearData = null;

    // Listeners are cleared before the references are dropped so the views no longer call into the
    // fragment.
    logoutButtonView.setOnClickListener(null);
    logoutButtonView = null;
    logoutIconView.setOnClickListener(null);
    logoutIconView = null;
    confirmLogoutView.setOnClickListener(null);
    confirmLogoutView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;

  }
}
