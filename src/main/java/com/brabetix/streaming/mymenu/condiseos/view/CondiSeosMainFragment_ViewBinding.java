/*
 * Butter Knife binding for CondiSeosMainFragment. The constructor fills groupNoPermission and tab
 * from the source view and routes btn_back clicks to backToMore. unbind clears them and may run
 * only once.
 */
package com.brabetix.streaming.mymenu.condiseos.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class CondiSeosMainFragment_ViewBinding implements Unbinder {
  private CondiSeosMainFragment target;

  private View viewBtnBack;

  public CondiSeosMainFragment_ViewBinding(final CondiSeosMainFragment target, View source) {
    this.target = target;

    View view;
    target.groupNoPermission = Utils.findRequiredView(source, R.id.group_no_permission, "field 'groupNoPermission'");
    target.tab = Utils.findRequiredView(source, R.id.stl_menu, "field 'tab'");
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'backToMore'");
    viewBtnBack = view;
    // The debouncing listener drops rapid repeat taps, so backToMore does not fire twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.backToMore();
      }
    });
  }

  @Override
  public void unbind() {
    CondiSeosMainFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupNoPermission = null;
    target.tab = null;

    // Detaching the listener drops its reference to the fragment.
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
  }
}
