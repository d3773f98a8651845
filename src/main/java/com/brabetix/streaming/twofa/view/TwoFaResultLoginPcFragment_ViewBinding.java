/*
 * Connects TwoFaResultLoginPcFragment's title, icon and continue button to the inflated layout,
 * then undoes it. The constructor fills the fragment's fields and sends continue clicks to
 * clickContinue; unbind nulls them and detaches the listener.
 */
package com.brabetix.streaming.twofa.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class TwoFaResultLoginPcFragment_ViewBinding implements Unbinder {
  private TwoFaResultLoginPcFragment target;

  private View continueButton;

  public TwoFaResultLoginPcFragment_ViewBinding(final TwoFaResultLoginPcFragment target,
      View source) {
    this.target = target;

    View view;
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.imageIcon = Utils.findRequiredViewAsType(source, R.id.image_icon, "field 'imageIcon'", ImageView.class);
    // The lookup is required: a missing bt_continue throws, naming clickContinue in the message.
    view = Utils.findRequiredView(source, R.id.bt_continue, "method 'clickContinue'");
    continueButton = view;
    // Debounced, so repeated quick taps reach clickContinue once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickContinue();
      }
    });
  }

  @Override
  public void unbind() {
    TwoFaResultLoginPcFragment target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.imageIcon = null;

    continueButton.setOnClickListener(null);
    continueButton = null;
  }
}
