/*
 * ButterKnife uses this binding class for the PIN dialog. The constructor looks up each required
 * view by id in the inflated layout and stores it in the fragment's package-private field. A
 * missing view or a wrong view type fails at once. unbind nulls those fields and may be called
 * only once.
 */
package com.brabetix.streaming.prelogin;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class ForceChangePINDialogFragment_ViewBinding implements Unbinder {
  private ForceChangePINDialogFragment target;

  public ForceChangePINDialogFragment_ViewBinding(ForceChangePINDialogFragment target, View source) {
    this.target = target;

    // The quoted field name is used only in the error raised when the view is absent or has a
    // different type.
    target.titleDialog = Utils.findRequiredViewAsType(source, R.id.detailText, "field 'titleDialog'", TextView.class);
    target.oldPass = Utils.findRequiredViewAsType(source, R.id.old_pin, "field 'oldPass'", EditText.class);
    target.newPass = Utils.findRequiredViewAsType(source, R.id.new_pin, "field 'newPass'", EditText.class);
    target.reEnterPass = Utils.findRequiredViewAsType(source, R.id.re_enter_pin, "field 'reEnterPass'", EditText.class);
    target.submitButton = Utils.findRequiredViewAsType(source, R.id.submit_button, "field 'submitButton'", Button.class);
    target.cancelButton = Utils.findRequiredViewAsType(source, R.id.cancel_button, "field 'cancelButton'", Button.class);
  }

  @Override
  public void unbind() {
    ForceChangePINDialogFragment target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleDialog = null;
    target.oldPass = null;
    target.newPass = null;
    target.reEnterPass = null;
    target.submitButton = null;
    target.cancelButton = null;
  }
}
