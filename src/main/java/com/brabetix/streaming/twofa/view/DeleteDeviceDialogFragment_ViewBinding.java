/*
 * Wires a delete-device dialog's layout to its fragment. The constructor finds four required views
 * and stores them in the fragment's fields. It then attaches click listeners to the cancel and
 * confirm buttons, which call the fragment's clickCancel and clickConfirm. The binding keeps the
 * target and both button views so that unbind can clear the fields and listeners, and unbind may
 * run only once.
 */
package com.brabetix.streaming.twofa.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class DeleteDeviceDialogFragment_ViewBinding implements Unbinder {
  private DeleteDeviceDialogFragment target;

  /**
   * Held only so unbind can detach the listener; the cancel button has no field on the fragment.
   */
  private View cancelView;

  private View confirmView;

  public DeleteDeviceDialogFragment_ViewBinding(final DeleteDeviceDialogFragment target, View source) {
    this.target = target;

    View view;
    target.imageIcon = Utils.findRequiredViewAsType(source, R.id.image_icon, "field 'imageIcon'", ImageView.class);
    target.textModel = Utils.findRequiredViewAsType(source, R.id.txt_model, "field 'textModel'", TextView.class);
    target.textDate = Utils.findRequiredViewAsType(source, R.id.txt_date, "field 'textDate'", TextView.class);
    target.textApp = Utils.findRequiredViewAsType(source, R.id.txt_app, "field 'textApp'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_cancel, "method 'clickCancel'");
    cancelView = view;
    // ButterKnife's DebouncingOnClickListener ignores taps that arrive before the previous one has
    // been handled, so a double tap does not call clickCancel twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_confirm, "method 'clickConfirm'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickConfirm();
      }
    });
  }

  @Override
  public void unbind() {
    DeleteDeviceDialogFragment target = this.target;
    // The first unbind nulls target, so a second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageIcon = null;
    target.textModel = null;
    target.textDate = null;
    target.textApp = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
