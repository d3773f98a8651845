/*
 * Binds a release-note row: the constructor stores the row's required TextView on the Holder, and
 * unbind() clears it, throwing if called twice.
 */
package com.brabetix.streaming.login;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class WhatNewDialogFragment$Holder_ViewBinding implements Unbinder {
  private WhatNewDialogFragment.Holder target;

  public WhatNewDialogFragment$Holder_ViewBinding(WhatNewDialogFragment.Holder target, View source) {
    this.target = target;

    // Throws if the row layout lacks text_detail or if that view is not a TextView.
    target.textDetail = Utils.findRequiredViewAsType(source, R.id.text_detail, "field 'textDetail'", TextView.class);
  }

  @Override
  public void unbind() {
    WhatNewDialogFragment.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textDetail = null;
  }
}
