/*
 * Looks up the disclaimer's agree and disagree buttons in the inflated view, stores them in the
 * fragment's fields and sets them to null on unbind. A second unbind throws, because the target
 * reference is cleared the first time.
 */
package com.brabetix.streaming.mymenu.dialog;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class NotiDisclaimerFragment_ViewBinding implements Unbinder {
  private NotiDisclaimerFragment target;

  public NotiDisclaimerFragment_ViewBinding(NotiDisclaimerFragment target, View source) {
    this.target = target;

    target.agreeButton = Utils.findRequiredViewAsType(source, R.id.agree_button, "field 'agreeButton'", Button.class);
    target.disagreeButton = Utils.findRequiredViewAsType(source, R.id.disagree_button, "field 'disagreeButton'", Button.class);
  }

  @Override
  public void unbind() {
    NotiDisclaimerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.agreeButton = null;
    target.disagreeButton = null;
  }
}
