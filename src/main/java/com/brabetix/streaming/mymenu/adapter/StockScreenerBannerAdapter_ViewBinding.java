package com.brabetix.streaming.mymenu.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

/**
 * Fills imageItem from the banner view. The view is required, so the layout must contain
 * image_item.
 */
public class StockScreenerBannerAdapter_ViewBinding implements Unbinder {
  private StockScreenerBannerAdapter target;

  public StockScreenerBannerAdapter_ViewBinding(StockScreenerBannerAdapter target, View source) {
    this.target = target;

    target.imageItem = Utils.findRequiredViewAsType(source, R.id.image_item, "field 'imageItem'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StockScreenerBannerAdapter target = this.target;
    // Unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageItem = null;
  }
}
