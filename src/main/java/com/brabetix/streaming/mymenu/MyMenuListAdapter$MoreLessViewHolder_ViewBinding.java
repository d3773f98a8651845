/*
 * Binds the more/less row's label and arrow icon to the holder, so that onBindViewHolder can set
 * the view more or view less text and rotate the icon. unbind() clears both fields and the target.
 */
package com.brabetix.streaming.mymenu;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class MyMenuListAdapter$MoreLessViewHolder_ViewBinding implements Unbinder {
  private MyMenuListAdapter.MoreLessViewHolder target;

  public MyMenuListAdapter$MoreLessViewHolder_ViewBinding(MyMenuListAdapter.MoreLessViewHolder target,
      View source) {
    this.target = target;

    target.textLabel = Utils.findRequiredViewAsType(source, R.id.text_label, "field 'textLabel'", TextView.class);
    target.imageIcon = Utils.findRequiredViewAsType(source, R.id.image_icon, "field 'imageIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    MyMenuListAdapter.MoreLessViewHolder target = this.target;
    // Throws on a second call, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textLabel = null;
    target.imageIcon = null;
  }
}
