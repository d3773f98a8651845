/*
 * Connects NewChangePINDialogFragment to its inflated layout. The constructor looks up each
 * required view by id, stores it in the matching fragment field, and routes submit and cancel
 * clicks to clickSubmit and clickCancel. ButterKnife.bind in the fragment finds this class by its
 * name. unbind undoes the work and may run only once.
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

public class NewChangePINDialogFragment_ViewBinding implements Unbinder {
  private NewChangePINDialogFragment target;

  /**
   * These keep the submit and cancel views so unbind can remove their listeners.
   */
  private View view7f090705;

  private View view7f090154;

  public NewChangePINDialogFragment_ViewBinding(final NewChangePINDialogFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from the layout or the view has another
    // type, and names the field in the message.
    target.titleDialog = Utils.findRequiredViewAsType(source, R.id.detailText, "field 'titleDialog'", TextView.class);
    target.editOldPin = Utils.findRequiredViewAsType(source, R.id.old_pin, "field 'editOldPin'", EditText.class);
    target.editNewPin = Utils.findRequiredViewAsType(source, R.id.new_pin, "field 'editNewPin'", EditText.class);
    target.editReEnterPin = Utils.findRequiredViewAsType(source, R.id.re_enter_pin, "field 'editReEnterPin'", EditText.class);
    view = Utils.findRequiredView(source, R.id.submit_button, "field 'submitButton' and method 'clickSubmit'");
    target.submitButton = Utils.castView(view, R.id.submit_button, "field 'submitButton'", Button.class);
    view7f090705 = view;
    // The debouncing listener drops further clicks until the current one has been handled, so a
    // quick double tap gives one clickSubmit call.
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
    NewChangePINDialogFragment target = this.target;
    // A second call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleDialog = null;
    target.editOldPin = null;
    target.editNewPin = null;
    target.editReEnterPin = null;
    target.submitButton = null;

    view7f090705.setOnClickListener(null);
    view7f090705 = null;
    view7f090154.setOnClickListener(null);
    view7f090154 = null;
  }
}
