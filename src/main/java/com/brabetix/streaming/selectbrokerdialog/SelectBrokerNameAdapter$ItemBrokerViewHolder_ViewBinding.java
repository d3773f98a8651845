/*
 * Looks up the broker row's name text, logo image and check icon in the row view and stores them
 * on SelectBrokerNameAdapter.ItemBrokerViewHolder. unbind nulls them again so the holder no longer
 * references the views.
 */
package com.brabetix.streaming.selectbrokerdialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class SelectBrokerNameAdapter$ItemBrokerViewHolder_ViewBinding implements Unbinder {
  private SelectBrokerNameAdapter.ItemBrokerViewHolder target;

  public SelectBrokerNameAdapter$ItemBrokerViewHolder_ViewBinding(
      SelectBrokerNameAdapter.ItemBrokerViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent or the view has the wrong type, so the row layout
    // must provide all three ids.
    target.tvBrokerName = Utils.findRequiredViewAsType(source, R.id.text_broker_name, "field 'tvBrokerName'", TextView.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.image_logo, "field 'ivLogo'", ImageView.class);
    target.checkIcon = Utils.findRequiredViewAsType(source, R.id.icon_check, "field 'checkIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    SelectBrokerNameAdapter.ItemBrokerViewHolder target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBrokerName = null;
    target.ivLogo = null;
    target.checkIcon = null;
  }
}
