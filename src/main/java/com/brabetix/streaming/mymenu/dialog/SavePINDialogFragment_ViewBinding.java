/*
 * Fills the save-PIN dialog's six view fields by id when ButterKnife.bind runs, and clears them
 * again on unbind.
 */
package com.brabetix.streaming.mymenu.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class SavePINDialogFragment_ViewBinding implements Unbinder {
  private SavePINDialogFragment target;

  public SavePINDialogFragment_ViewBinding(SavePINDialogFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, naming the field in
    // the message.
    target.pinInput = Utils.findRequiredViewAsType(source, R.id.input_pin, "field 'pinInput'", EditText.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.save_pin_duration, "field 'radioGroup'", RadioGroup.class);
    target.radioButton1 = Utils.findRequiredViewAsType(source, R.id.five_minutes, "field 'radioButton1'", RadioButton.class);
    target.radioButton2 = Utils.findRequiredViewAsType(source, R.id.until_logout, "field 'radioButton2'", RadioButton.class);
    target.agreeButton = Utils.findRequiredViewAsType(source, R.id.agree_button, "field 'agreeButton'", Button.class);
    target.disagreeButton = Utils.findRequiredViewAsType(source, R.id.disagree_button, "field 'disagreeButton'", Button.class);
  }

  /**
   * Unbinding works once: it nulls the six fields, and a second call throws IllegalStateException.
   */
  @Override
  public void unbind() {
    SavePINDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pinInput = null;
    target.radioGroup = null;
    target.radioButton1 = null;
    target.radioButton2 = null;
    target.agreeButton = null;
    target.disagreeButton = null;
  }
}
