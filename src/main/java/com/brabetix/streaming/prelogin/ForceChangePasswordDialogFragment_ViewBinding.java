/*
 * Wires the fragment's six view fields to views in the inflated dialog layout by id and widget
 * type, and clears them again on unbind. The constructor does every lookup, so each listed id must
 * exist in the layout with the matching type; each string names the field for the error raised
 * when one does not. Once unbind has run, a second call throws IllegalStateException.
 */
package com.brabetix.streaming.prelogin;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class ForceChangePasswordDialogFragment_ViewBinding implements Unbinder {
  private ForceChangePasswordDialogFragment target;

  public ForceChangePasswordDialogFragment_ViewBinding(ForceChangePasswordDialogFragment target,
      View source) {
    this.target = target;

    target.titleDialog = Utils.findRequiredViewAsType(source, R.id.detailText, "field 'titleDialog'", TextView.class);
    target.oldPass = Utils.findRequiredViewAsType(source, R.id.old_password, "field 'oldPass'", EditText.class);
    target.newPass = Utils.findRequiredViewAsType(source, R.id.new_password, "field 'newPass'", EditText.class);
    target.reEnterPass = Utils.findRequiredViewAsType(source, R.id.re_enter_password, "field 'reEnterPass'", EditText.class);
    target.submitButton = Utils.findRequiredViewAsType(source, R.id.submit_button, "field 'submitButton'", Button.class);
    target.cancelButton = Utils.findRequiredViewAsType(source, R.id.cancel_button, "field 'cancelButton'", Button.class);
  }

  @Override
  public void unbind() {
    ForceChangePasswordDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeated unbind fails the check above rather
    // than touching the fragment again.
    this.target = null;

    target.titleDialog = null;
    target.oldPass = null;
    target.newPass = null;
    target.reEnterPass = null;
    target.submitButton = null;
    target.cancelButton = null;
  }
}
