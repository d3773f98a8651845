/*
 * ButterKnife binding for NotificationButton. The constructor looks up the four buttons and three
 * divider views inside source and writes them into the target's public fields; unbind sets those
 * fields back to null. Each lookup goes through findRequiredView, so a layout missing one of these
 * ids fails when binding rather than on first use.
 */
package com.brabetix.streaming.mymenu.notification.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class NotificationButton_ViewBinding implements Unbinder {
  private NotificationButton target;

  public NotificationButton_ViewBinding(NotificationButton target, View source) {
    this.target = target;

    target.dynamicButton1 = Utils.findRequiredViewAsType(source, R.id.dynamicButton1, "field 'dynamicButton1'", TextView.class);
    target.dynamicButton2 = Utils.findRequiredViewAsType(source, R.id.dynamicButton2, "field 'dynamicButton2'", TextView.class);
    target.dynamicButton3 = Utils.findRequiredViewAsType(source, R.id.dynamicButton3, "field 'dynamicButton3'", TextView.class);
    target.dynamicButton4 = Utils.findRequiredViewAsType(source, R.id.dynamicButton4, "field 'dynamicButton4'", TextView.class);
    target.viewLine2 = Utils.findRequiredView(source, R.id.viewLine2, "field 'viewLine2'");
    target.viewLine3 = Utils.findRequiredView(source, R.id.viewLine3, "field 'viewLine3'");
    target.viewLine4 = Utils.findRequiredView(source, R.id.viewLine4, "field 'viewLine4'");
  }

  @Override
  public void unbind() {
    NotificationButton target = this.target;
    // A second unbind throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dynamicButton1 = null;
    target.dynamicButton2 = null;
    target.dynamicButton3 = null;
    target.dynamicButton4 = null;
    target.viewLine2 = null;
    target.viewLine3 = null;
    target.viewLine4 = null;
  }
}
