/*
 * Binds ItemFavoriteMenuView's icon, label and two favorite group views by id, and clears all four
 * on unbind. The icon and label are checked against their expected types, while the group views
 * are taken as plain View; any missing id fails the bind. Calling unbind twice throws
 * IllegalStateException because target is already null.
 */
package com.brabetix.streaming.mymenu.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class ItemFavoriteMenuView_ViewBinding implements Unbinder {
  private ItemFavoriteMenuView target;

  public ItemFavoriteMenuView_ViewBinding(ItemFavoriteMenuView target, View source) {
    this.target = target;

    target.imageIcon = Utils.findRequiredViewAsType(source, R.id.image_icon, "field 'imageIcon'", ImageView.class);
    target.textMenu = Utils.findRequiredViewAsType(source, R.id.text_menu, "field 'textMenu'", TextView.class);
    target.groupFavoriteInactive = Utils.findRequiredView(source, R.id.group_favorite_inactive, "field 'groupFavoriteInactive'");
    target.groupFavoriteActive = Utils.findRequiredView(source, R.id.group_favorite_active, "field 'groupFavoriteActive'");
  }

  @Override
  public void unbind() {
    ItemFavoriteMenuView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageIcon = null;
    target.textMenu = null;
    target.groupFavoriteInactive = null;
    target.groupFavoriteActive = null;
  }
}
