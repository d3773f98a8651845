/*
 * Connects the activity's "later" and "enable" buttons to its click handlers through debouncing
 * listeners, which ignore rapid repeat clicks. It keeps the views so that unbind can detach the
 * listeners again.
 */
package com.brabetix.streaming.fingerprint;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class FingerprintRecommendActivity_ViewBinding implements Unbinder {
  private FingerprintRecommendActivity target;

  private View laterButton;
  private View enableButton;

  public FingerprintRecommendActivity_ViewBinding(final FingerprintRecommendActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the layout lacks the view, naming the method that needed it.
    view = Utils.findRequiredView(source, R.id.bt_later, "method 'onClickLaterButton'");
    laterButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLaterButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_enable, "method 'onClickEnableButton'");
    enableButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEnableButton(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FingerprintRecommendActivity target = this.target;
    // Clearing the target first makes a second unbind call fail, instead of detaching the
    // listeners twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    laterButton.setOnClickListener(null);
    laterButton = null;
    enableButton.setOnClickListener(null);
    enableButton = null;
  }
}
