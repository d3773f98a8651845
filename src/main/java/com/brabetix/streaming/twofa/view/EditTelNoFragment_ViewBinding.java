/*
 * Connects the phone-number edit layout to EditTelNoFragment. Each required view is looked up by
 * id and stored in the fragment's field, and five views get debouncing click listeners that
 * forward to the fragment's click handlers. A view that is both a field and a click target is
 * found once and then cast, so a wrong widget type fails at bind time. unbind reverses this by
 * nulling the fields and detaching every listener, and it throws if called twice.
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

public class EditTelNoFragment_ViewBinding implements Unbinder {
  private EditTelNoFragment target;

  /**
   * Each view field here exists only so unbind can remove the click listener set on that view.
   */
  private View countryCodeView;

  private View backView;

  private View skipView;

  private View confirmView;

  private View pageView;

  public EditTelNoFragment_ViewBinding(final EditTelNoFragment target, View source) {
    this.target = target;

    View view;
    // Utils.findRequiredView throws if the id is absent from the layout, and the description
    // string names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.text_country_code, "field 'textCountryCode' and method 'clickCountryCode'");
    target.textCountryCode = Utils.castView(view, R.id.text_country_code, "field 'textCountryCode'", TextView.class);
    countryCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCountryCode();
      }
    });
    target.editTelNo = Utils.findRequiredViewAsType(source, R.id.edit_tel_no, "field 'editTelNo'", EditText.class);
    target.textInfo = Utils.findRequiredViewAsType(source, R.id.text_info, "field 'textInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_back, "field 'btBack' and method 'clickBack'");
    target.btBack = Utils.castView(view, R.id.bt_back, "field 'btBack'", Button.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The tapped view is passed through so the handler can hide the keyboard from it.
        target.clickBack(v);
      }
    });
    target.groupSkip = Utils.findRequiredView(source, R.id.group_skip, "field 'groupSkip'");
    view = Utils.findRequiredView(source, R.id.bt_skip, "field 'btSkip' and method 'clickSkip'");
    target.btSkip = Utils.castView(view, R.id.bt_skip, "field 'btSkip'", Button.class);
    skipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSkip(v);
      }
    });
    target.imageLogo = Utils.findRequiredView(source, R.id.image_logo, "field 'imageLogo'");
    // The confirm button and the page background have listeners but no fields on the fragment, so
    // only confirmView and pageView track them for unbind.
    view = Utils.findRequiredView(source, R.id.bt_confirm, "method 'clickConfirm'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickConfirm(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.page_edit_tel_no, "method 'clickPageEditTelNo'");
    pageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickPageEditTelNo(v);
      }
    });
  }

  @Override
  public void unbind() {
    EditTelNoFragment target = this.target;
    // target is nulled just below, so a repeated unbind is reported instead of being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textCountryCode = null;
    target.editTelNo = null;
    target.textInfo = null;
    target.btBack = null;
    target.groupSkip = null;
    target.btSkip = null;
    target.imageLogo = null;

    countryCodeView.setOnClickListener(null);
    countryCodeView = null;
    backView.setOnClickListener(null);
    backView = null;
    skipView.setOnClickListener(null);
    skipView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    pageView.setOnClickListener(null);
    pageView = null;
  }
}
