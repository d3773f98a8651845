/*
 * Binds the two LinearLayout frame fields of SmartPricePopup to views in the source by id,
 * throwing if either is missing or of another type, and sets them to null again on unbind.
 */
package com.brabetix.streaming.mymenu.notification;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class SmartPricePopup_ViewBinding implements Unbinder {
  private SmartPricePopup target;

  public SmartPricePopup_ViewBinding(SmartPricePopup target, View source) {
    this.target = target;

    target.smartPriceFrame = Utils.findRequiredViewAsType(source, R.id.smart_price_frame, "field 'smartPriceFrame'", LinearLayout.class);
    target.smartVolumeFrame = Utils.findRequiredViewAsType(source, R.id.smart_volume_frame, "field 'smartVolumeFrame'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SmartPricePopup target = this.target;
    // The first unbind clears target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smartPriceFrame = null;
    target.smartVolumeFrame = null;
  }
}
