/*
 * Connects a VerifyOtpMigrationFragment to its inflated layout through ButterKnife. The
 * constructor looks up nine ids in source and stores five of the views in the fragment's fields.
 * It attaches debouncing click listeners that forward taps on skip, back, confirm, resend and the
 * page background to the fragment's click methods. The five clickable views are kept privately so
 * that unbind can detach their listeners, and unbind works once only, throwing
 * IllegalStateException on a second call.
 */
package com.brabetix.streaming.twofa.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class VerifyOtpMigrationFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives views and clicks; it is set to null by unbind, which is how a repeated
   * unbind is detected.
   */
  private VerifyOtpMigrationFragment target;

  private View viewSkip;

  private View viewBack;

  private View viewConfirm;

  private View viewResendOtp;

  private View viewPageVerifyOtp;

  /**
   * Each findRequired call throws with the quoted field or method name when the id is absent from
   * source, so the layout must hold all nine ids or binding fails before any listener is set.
   */
  public VerifyOtpMigrationFragment_ViewBinding(final VerifyOtpMigrationFragment target,
      View source) {
    this.target = target;

    View view;
    target.textInfo = Utils.findRequiredViewAsType(source, R.id.text_info, "field 'textInfo'", TextView.class);
    target.editOtp = Utils.findRequiredViewAsType(source, R.id.edit_otp, "field 'editOtp'", EditText.class);
    target.groupSkip = Utils.findRequiredView(source, R.id.group_skip, "field 'groupSkip'");
    // bt_skip is both a field and a click target, so one lookup is cast to Button for the field
    // and also kept in viewSkip for the listener.
    view = Utils.findRequiredView(source, R.id.bt_skip, "field 'btSkip' and method 'clickSkip'");
    target.btSkip = Utils.castView(view, R.id.bt_skip, "field 'btSkip'", Button.class);
    viewSkip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSkip(p0);
      }
    });
    target.imageLogo = Utils.findRequiredView(source, R.id.image_logo, "field 'imageLogo'");
    // bt_back is bound only for its click; the fragment gets no field for it here.
    view = Utils.findRequiredView(source, R.id.bt_back, "method 'clickBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_confirm, "method 'clickConfirm'");
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickConfirm(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_resend_otp, "method 'clickResendOtp'");
    viewResendOtp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // clickResendOtp takes no argument, so the clicked view is dropped.
        target.clickResendOtp();
      }
    });
    view = Utils.findRequiredView(source, R.id.page_verify_otp, "method 'clickPageVerifyOtp'");
    viewPageVerifyOtp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPageVerifyOtp(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VerifyOtpMigrationFragment target = this.target;
    // A second unbind lands here because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textInfo = null;
    target.editOtp = null;
    target.groupSkip = null;
    target.btSkip = null;
    target.imageLogo = null;

    // Listeners are removed before the references are dropped so that these views stop forwarding
    // clicks to the fragment.
    viewSkip.setOnClickListener(null);
    viewSkip = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
    viewResendOtp.setOnClickListener(null);
    viewResendOtp = null;
    viewPageVerifyOtp.setOnClickListener(null);
    viewPageVerifyOtp = null;
  }
}
