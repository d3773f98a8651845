/*
 * Fills ChangePINDialogFragment's three PIN fields and two buttons from the inflated layout, and
 * clears them again on unbind. ButterKnife.bind in the fragment's onCreateDialog reaches this
 * class.
 */
package com.brabetix.streaming.mymenu.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class ChangePINDialogFragment_ViewBinding implements Unbinder {
  private ChangePINDialogFragment target;

  public ChangePINDialogFragment_ViewBinding(ChangePINDialogFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given type, so the layout
    // must contain all five views.
    target.oldPass = Utils.findRequiredViewAsType(source, R.id.old_pin, "field 'oldPass'", EditText.class);
    target.newPass = Utils.findRequiredViewAsType(source, R.id.new_pin, "field 'newPass'", EditText.class);
    target.reEnterPass = Utils.findRequiredViewAsType(source, R.id.re_enter_pin, "field 'reEnterPass'", EditText.class);
    target.submitButton = Utils.findRequiredViewAsType(source, R.id.submit_button, "field 'submitButton'", Button.class);
    target.cancelButton = Utils.findRequiredViewAsType(source, R.id.cancel_button, "field 'cancelButton'", Button.class);
  }

  @Override
  public void unbind() {
    ChangePINDialogFragment target = this.target;
    // Unbinding twice throws, because the second call finds target already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the layout's views.
    target.oldPass = null;
    target.newPass = null;
    target.reEnterPass = null;
    target.submitButton = null;
    target.cancelButton = null;
  }
}
