/*
 * Fills the sort row's label and selection image from the layout on construction, and releases
 * both on a single unbind.
 */
package com.brabetix.streaming.portfolio.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class PortSortListItem_ViewBinding implements Unbinder {
  private PortSortListItem target;

  public PortSortListItem_ViewBinding(PortSortListItem target, View source) {
    this.target = target;

    // Both lookups are required, so a missing id or a wrong view type stops binding with an
    // exception before the row is used.
    target.txt_sort_item = Utils.findRequiredViewAsType(source, R.id.port_sort_txt, "field 'txt_sort_item'", TextView.class);
    target.img_selected = Utils.findRequiredViewAsType(source, R.id.port_sort_img, "field 'img_selected'", ImageView.class);
  }

  @Override
  public void unbind() {
    PortSortListItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a second call fails the check above instead of
    // running again.
    this.target = null;

    target.txt_sort_item = null;
    target.img_selected = null;
  }
}
