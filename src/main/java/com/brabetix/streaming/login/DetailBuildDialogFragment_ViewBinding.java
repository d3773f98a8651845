/*
 * ButterKnife binding for DetailBuildDialogFragment: the constructor looks up each of the five
 * required text views in the inflated layout and assigns them to the fragment's fields, and unbind
 * clears those fields again.
 */
package com.brabetix.streaming.login;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class DetailBuildDialogFragment_ViewBinding implements Unbinder {

  private DetailBuildDialogFragment target;

  public DetailBuildDialogFragment_ViewBinding(DetailBuildDialogFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the field when a view id is absent or of
    // the wrong type.
    target.title = Utils.findRequiredViewAsType(source, R.id.Title, "field 'title'", TextView.class);
    target.projectLabel = Utils.findRequiredViewAsType(source, R.id.projectID_label, "field 'projectLabel'", TextView.class);
    target.project = Utils.findRequiredViewAsType(source, R.id.project, "field 'project'", TextView.class);
    target.tokenLabel = Utils.findRequiredViewAsType(source, R.id.token_label, "field 'tokenLabel'", TextView.class);
    target.tokenID = Utils.findRequiredViewAsType(source, R.id.token, "field 'tokenID'", TextView.class);
  }

  @Override
  public void unbind() {
    DetailBuildDialogFragment target = this.target;
    // A second unbind call throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.projectLabel = null;
    target.project = null;
    target.tokenLabel = null;
    target.tokenID = null;
  }
}
