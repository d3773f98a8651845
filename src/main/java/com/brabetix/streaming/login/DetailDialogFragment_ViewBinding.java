/*
 * ButterKnife binding for DetailDialogFragment that assigns the project and token text views from
 * the inflated layout and, on unbind, nulls them and drops the target.
 */
package com.brabetix.streaming.login;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class DetailDialogFragment_ViewBinding implements Unbinder {

  private DetailDialogFragment target;

  public DetailDialogFragment_ViewBinding(DetailDialogFragment target, View source) {
    this.target = target;

    target.project = Utils.findRequiredViewAsType(source, R.id.project, "field 'project'", TextView.class);
    target.tokenID = Utils.findRequiredViewAsType(source, R.id.token, "field 'tokenID'", TextView.class);
  }

  @Override
  public void unbind() {
    DetailDialogFragment target = this.target;
    // Unbinding twice throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.project = null;
    target.tokenID = null;
  }
}
