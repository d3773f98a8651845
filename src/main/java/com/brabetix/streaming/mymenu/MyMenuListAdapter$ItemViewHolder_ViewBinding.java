/*
 * Fills the item holder's icon, name text, new badge and pin views from the inflated row. Utils
 * fails with the field name if an id is missing or has the wrong class. unbind() releases all four
 * fields once, and it nulls target first so that a repeat call throws.
 */
package com.brabetix.streaming.mymenu;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class MyMenuListAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private MyMenuListAdapter.ItemViewHolder target;

  public MyMenuListAdapter$ItemViewHolder_ViewBinding(MyMenuListAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // The more/less row binds the same id, image_icon; each binder looks it up only within its own
    // row view.
    target.imageIcon = Utils.findRequiredViewAsType(source, R.id.image_icon, "field 'imageIcon'", ImageView.class);
    target.textItem = Utils.findRequiredViewAsType(source, R.id.text_item, "field 'textItem'", TextView.class);
    target.imageBadgeNew = Utils.findRequiredViewAsType(source, R.id.image_badge_new, "field 'imageBadgeNew'", ImageView.class);
    target.imagePin = Utils.findRequiredViewAsType(source, R.id.image_pin, "field 'imagePin'", ImageView.class);
  }

  @Override
  public void unbind() {
    MyMenuListAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageIcon = null;
    target.textItem = null;
    target.imageBadgeNew = null;
    target.imagePin = null;
  }
}
