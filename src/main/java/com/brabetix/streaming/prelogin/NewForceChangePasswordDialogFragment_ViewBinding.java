/*
 * Connects NewForceChangePasswordDialogFragment to its inflated layout. The constructor looks up
 * the title, the three password fields and the submit button by id, assigns them to the fragment's
 * fields, and routes submit and cancel clicks to clickSubmit and clickCancel. ButterKnife.bind in
 * the fragment finds this class by its name. unbind clears everything once.
 */
package com.brabetix.streaming.prelogin;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class NewForceChangePasswordDialogFragment_ViewBinding implements Unbinder {
  private NewForceChangePasswordDialogFragment target;

  /**
   * These keep the submit and cancel views so unbind can remove their listeners.
   */
  private View view7f090705;

  private View view7f090154;

  public NewForceChangePasswordDialogFragment_ViewBinding(final NewForceChangePasswordDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is missing from the layout or the view has a different type.
    target.titleDialog = Utils.findRequiredViewAsType(source, R.id.detailText, "field 'titleDialog'", TextView.class);
    target.oldPass = Utils.findRequiredViewAsType(source, R.id.old_password, "field 'oldPass'", EditText.class);
    target.newPass = Utils.findRequiredViewAsType(source, R.id.new_password, "field 'newPass'", EditText.class);
    target.reEnterPass = Utils.findRequiredViewAsType(source, R.id.re_enter_password, "field 'reEnterPass'", EditText.class);
    view = Utils.findRequiredView(source, R.id.submit_button, "field 'submitButton' and method 'clickSubmit'");
    target.submitButton = Utils.castView(view, R.id.submit_button, "field 'submitButton'", Button.class);
    view7f090705 = view;
    // The debouncing listener ignores clicks that arrive before the current one has been handled,
    // so a fast double tap submits once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickSubmit();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_button, "method 'clickCancel'");
    view7f090154 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickCancel();
      }
    });
  }

  @Override
  public void unbind() {
    NewForceChangePasswordDialogFragment target = this.target;
    // Calling unbind twice throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleDialog = null;
    target.oldPass = null;
    target.newPass = null;
    target.reEnterPass = null;
    target.submitButton = null;

    view7f090705.setOnClickListener(null);
    view7f090705 = null;
    view7f090154.setOnClickListener(null);
    view7f090154 = null;
  }
}
