/*
 * Binds and unbinds the footer holder's logout button. The constructor finds bottom_logout_btn in
 * the row view and fails with an error naming logoutButton if it is absent; unbind() clears the
 * field.
 */
package com.brabetix.streaming.mymenu;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class MyMenuListAdapter$FooterViewHolder_ViewBinding implements Unbinder {
  private MyMenuListAdapter.FooterViewHolder target;

  public MyMenuListAdapter$FooterViewHolder_ViewBinding(MyMenuListAdapter.FooterViewHolder target,
      View source) {
    this.target = target;

    target.logoutButton = Utils.findRequiredView(source, R.id.bottom_logout_btn, "field 'logoutButton'");
  }

  @Override
  public void unbind() {
    MyMenuListAdapter.FooterViewHolder target = this.target;
    // A second unbind() throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.logoutButton = null;
  }
}
