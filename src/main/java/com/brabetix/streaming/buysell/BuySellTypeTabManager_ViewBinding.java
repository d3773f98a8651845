/*
 * Fills BuySellTypeTabManager.tabType from the source view and clears it on unbind. Because the
 * first unbind drops the target reference, a second call throws.
 */
package com.brabetix.streaming.buysell;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.view.WireFrameTab;

public class BuySellTypeTabManager_ViewBinding implements Unbinder {
  private BuySellTypeTabManager target;

  public BuySellTypeTabManager_ViewBinding(BuySellTypeTabManager target, View source) {
    this.target = target;

    // Throws if tab_buy_sell_type is missing under source or is not a WireFrameTab.
    target.tabType = Utils.findRequiredViewAsType(source, R.id.tab_buy_sell_type, "field 'tabType'", WireFrameTab.class);
  }

  @Override
  public void unbind() {
    BuySellTypeTabManager target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabType = null;
  }
}
