/*
 * Binds WhatNewDialogFragment's header text and list to the dialog layout and makes both the root
 * view and the close button call close(). The two clickable views are kept so unbind() can detach
 * their listeners after clearing the fragment's fields, and unbind() may run only once.
 */
package com.brabetix.streaming.login;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class WhatNewDialogFragment_ViewBinding implements Unbinder {
  private WhatNewDialogFragment target;

  private View rootView;
  private View closeButton;

  public WhatNewDialogFragment_ViewBinding(final WhatNewDialogFragment target, View source) {
    this.target = target;

    target.textVersion = Utils.findRequiredViewAsType(source, R.id.text_version, "field 'textVersion'", TextView.class);
    target.recyclerDetail = Utils.findRequiredViewAsType(source, R.id.recycler_detail, "field 'recyclerDetail'", RecyclerView.class);
    View view;
    // root_view is looked up only for its click and no fragment field refers to it, so a layout
    // without it fails here with the "method 'close'" description.
    view = Utils.findRequiredView(source, R.id.root_view, "method 'close'");
    rootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'close'");
    closeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    WhatNewDialogFragment target = this.target;
    // A null target means unbind() already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textVersion = null;
    target.recyclerDetail = null;

    rootView.setOnClickListener(null);
    rootView = null;
    closeButton.setOnClickListener(null);
    closeButton = null;
  }
}
