/*
 * Binds TopMenuFragment's view fields by resource id and wires its listeners. A long press on the
 * push/pull icon calls changePushPull, a tap on the logo calls showTrackerDetail, and a long press
 * on the logo calls showCurrentUserId. unbind nulls every bound field and detaches those
 * listeners.
 */
package com.brabetix.streaming.template;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class TopMenuFragment_ViewBinding implements Unbinder {
  private TopMenuFragment target;

  private View pushPullModeView;

  private View logoView;

  /**
   * Each lookup throws when the id is missing from source or the view has another type, so the
   * layout must contain all ten views.
   */
  public TopMenuFragment_ViewBinding(final TopMenuFragment target, View source) {
    this.target = target;

    View view;
    target.mainIndexCurrentIndex = Utils.findRequiredViewAsType(source, R.id.mainIndexCurrentIndex, "field 'mainIndexCurrentIndex'", TextView.class);
    target.mainIndexCurrentTradeValue = Utils.findRequiredViewAsType(source, R.id.mainIndexCurrentTradeValue, "field 'mainIndexCurrentTradeValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.std_modePushPull, "field 'pushPullMode' and method 'changePushPull'");
    target.pushPullMode = Utils.castView(view, R.id.std_modePushPull, "field 'pushPullMode'", ImageView.class);
    // The view is kept so that unbind can detach its listener.
    pushPullModeView = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.changePushPull();
      }
    });
    target.dispatcherTier = Utils.findRequiredViewAsType(source, R.id.dispatcher_tier, "field 'dispatcherTier'", TextView.class);
    target.lastLogin = Utils.findRequiredViewAsType(source, R.id.lastLogin, "field 'lastLogin'", TextView.class);
    view = Utils.findRequiredView(source, R.id.logo, "field 'logo', method 'showTrackerDetail', and method 'showCurrentUserId'");
    target.logo = Utils.castView(view, R.id.logo, "field 'logo'", ImageView.class);
    logoView = view;
    // The debouncing listener drops a click that follows another too closely, so very fast taps
    // may not all count toward the debug dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showTrackerDetail();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.showCurrentUserId();
      }
    });
    target.notify = Utils.findRequiredViewAsType(source, R.id.notifyIcon, "field 'notify'", ImageView.class);
    target.ic_notification_alert_header = Utils.findRequiredViewAsType(source, R.id.ic_notification_alert_header, "field 'ic_notification_alert_header'", ImageView.class);
    target.notification_alert_textview = Utils.findRequiredViewAsType(source, R.id.notification_alert_textview, "field 'notification_alert_textview'", TextView.class);
    target.flipper = Utils.findRequiredViewAsType(source, R.id.flipper_head, "field 'flipper'", ViewFlipper.class);
  }

  @Override
  public void unbind() {
    TopMenuFragment target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainIndexCurrentIndex = null;
    target.mainIndexCurrentTradeValue = null;
    target.pushPullMode = null;
    target.dispatcherTier = null;
    target.lastLogin = null;
    target.logo = null;
    target.notify = null;
    target.ic_notification_alert_header = null;
    target.notification_alert_textview = null;
    target.flipper = null;

    // Detaching the listeners releases their hold on the fragment, which they reach through
    // target.
    pushPullModeView.setOnLongClickListener(null);
    pushPullModeView = null;
    logoView.setOnClickListener(null);
    logoView.setOnLongClickListener(null);
    logoView = null;
  }
}
