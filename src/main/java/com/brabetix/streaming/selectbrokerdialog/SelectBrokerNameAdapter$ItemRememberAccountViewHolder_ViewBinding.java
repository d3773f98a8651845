/*
 * Fills the four view fields of SelectBrokerNameAdapter.ItemRememberAccountViewHolder (broker
 * name, username, logo, check icon) from the remembered-account row view, and nulls them on
 * unbind.
 */
package com.brabetix.streaming.selectbrokerdialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class SelectBrokerNameAdapter$ItemRememberAccountViewHolder_ViewBinding implements Unbinder {
  private SelectBrokerNameAdapter.ItemRememberAccountViewHolder target;

  public SelectBrokerNameAdapter$ItemRememberAccountViewHolder_ViewBinding(
      SelectBrokerNameAdapter.ItemRememberAccountViewHolder target, View source) {
    this.target = target;

    // text_broker_name, image_logo and icon_check use the same ids as the broker row, and
    // text_username is extra; any id missing from the layout makes its lookup throw.
    target.tvBrokerName = Utils.findRequiredViewAsType(source, R.id.text_broker_name, "field 'tvBrokerName'", TextView.class);
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.text_username, "field 'tvUsername'", TextView.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.image_logo, "field 'ivLogo'", ImageView.class);
    target.checkIcon = Utils.findRequiredViewAsType(source, R.id.icon_check, "field 'checkIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    SelectBrokerNameAdapter.ItemRememberAccountViewHolder target = this.target;
    // Guards against unbinding twice, since target is nulled after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBrokerName = null;
    target.tvUsername = null;
    target.ivLogo = null;
    target.checkIcon = null;
  }
}
