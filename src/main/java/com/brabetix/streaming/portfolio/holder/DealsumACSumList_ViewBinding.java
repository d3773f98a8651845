/*
 * Looks up the loading indicator and the list view under source and stores them in a
 * DealsumACSumList; unbind nulls both fields, and calling it twice throws IllegalStateException.
 */
package com.brabetix.streaming.portfolio.holder;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class DealsumACSumList_ViewBinding implements Unbinder {
  private DealsumACSumList target;

  public DealsumACSumList_ViewBinding(DealsumACSumList target, View source) {
    this.target = target;

    // Kept as a plain View, so only its presence is checked, not its class.
    target.loadingAccount = Utils.findRequiredView(source, R.id.dealsum_ac_loading, "field 'loadingAccount'");
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
    DealsumACSumList target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingAccount = null;
    target.listView = null;
  }
}
