/*
 * Looks up each annotated view of LoginPcByTokenFragment by id in the inflated layout and fills
 * the fragment's fields, including the six-element editPins array. It also attaches debouncing
 * click listeners for the back and close icons, the submit button and the page background. The
 * view passed to clickSubmit and clickPageLoginPcByToken is the clicked view, which those methods
 * use to hide the keyboard. unbind nulls every field, including editPins, and removes all four
 * listeners. It works only once; a second call throws IllegalStateException.
 */
package com.brabetix.streaming.twofa.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class LoginPcByTokenFragment_ViewBinding implements Unbinder {
  private LoginPcByTokenFragment target;

  /**
   * Each of these four View fields keeps a clicked view so that unbind can remove its listener.
   */
  private View backView;

  private View closeView;

  private View submitView;

  private View pageView;

  /**
   * source is the root view that the fragment inflated in onCreateView and passed to
   * ButterKnife.bind.
   */
  public LoginPcByTokenFragment_ViewBinding(final LoginPcByTokenFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the layout or the view has another
    // class.
    target.imageIcon = Utils.findRequiredViewAsType(source, R.id.image_icon, "field 'imageIcon'", ImageView.class);
    target.txtBrokerName = Utils.findRequiredViewAsType(source, R.id.txt_broker_name, "field 'txtBrokerName'", TextView.class);
    target.txtUsername = Utils.findRequiredViewAsType(source, R.id.txt_username, "field 'txtUsername'", TextView.class);
    target.groupUser = Utils.findRequiredView(source, R.id.group_user, "field 'groupUser'");
    target.editPinShadow = Utils.findRequiredViewAsType(source, R.id.edit_pin_shadow, "field 'editPinShadow'", EditText.class);
    target.txtNavigationTitle = Utils.findRequiredViewAsType(source, R.id.txt_navigation_title, "field 'txtNavigationTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_navigation_icon, "method 'clickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_navigation_icon_right, "method 'clickClose'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.clickClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_submit, "method 'clickSubmit'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        // The clicked submit button is passed on, and clickSubmit hides the keyboard through it.
        target.clickSubmit(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.page_login_pc_by_token, "method 'clickPageLoginPcByToken'");
    pageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        // The page view itself is passed to clickPageLoginPcByToken, which hides the keyboard
        // through it.
        target.clickPageLoginPcByToken(v);
      }
    });
    // Every lookup is required and throws rather than returning null, so the filtered array always
    // holds all six boxes in id order.
    target.editPins = Utils.arrayFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.edit_pin1, "field 'editPins'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.edit_pin2, "field 'editPins'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.edit_pin3, "field 'editPins'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.edit_pin4, "field 'editPins'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.edit_pin5, "field 'editPins'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.edit_pin6, "field 'editPins'", TextView.class));
  }

  @Override
  public void unbind() {
    LoginPcByTokenFragment target = this.target;
    // Once target has been cleared, a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageIcon = null;
    target.txtBrokerName = null;
    target.txtUsername = null;
    target.groupUser = null;
    target.editPinShadow = null;
    target.txtNavigationTitle = null;
    // After this, any fragment code that reads editPins or the other bound fields gets null.
    target.editPins = null;

    backView.setOnClickListener(null);
    backView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    // Clearing each listener drops the anonymous class's reference to the fragment.
    submitView.setOnClickListener(null);
    submitView = null;
    pageView.setOnClickListener(null);
    pageView = null;
  }
}
