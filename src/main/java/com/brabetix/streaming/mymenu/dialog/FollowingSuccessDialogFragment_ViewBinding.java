/*
 * Binds the success dialog's checkbox field and two click handlers to views in its layout. On
 * unbind it removes both click listeners and sets to null the fields it filled. Clicks go through
 * DebouncingOnClickListener, so a second tap that follows too quickly is ignored rather than
 * calling clickOk twice.
 */
package com.brabetix.streaming.mymenu.dialog;

import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FollowingSuccessDialogFragment_ViewBinding implements Unbinder {
  private FollowingSuccessDialogFragment target;

  private View okButtonView;
  private View dontShowAgainView;

  public FollowingSuccessDialogFragment_ViewBinding(
      final FollowingSuccessDialogFragment target,
      View source) {
    this.target = target;

    // One local variable is reused for each lookup. Each view found is also kept in its own field
    // so that unbind can remove its listener.
    View view;
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", CheckBox.class);
    view = Utils.findRequiredView(source, com.brabetix.streaming.tns.R.id.bt_ok, "method 'clickOk'");
    okButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOk();
      }
    });
    view = Utils.findRequiredView(source, com.brabetix.streaming.tns.R.id.dont_show_again, "method 'clickDontShowAgain'");
    dontShowAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDontShowAgain();
      }
    });
  }

  @Override
  public void unbind() {
    FollowingSuccessDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkBox = null;

    okButtonView.setOnClickListener(null);
    okButtonView = null;
    dontShowAgainView.setOnClickListener(null);
    dontShowAgainView = null;
  }
}
