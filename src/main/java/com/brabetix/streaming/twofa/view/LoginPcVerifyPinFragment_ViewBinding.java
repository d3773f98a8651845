/*
 * Connects the PIN fragment to its layout. The constructor fills the fragment's six view fields
 * and attaches debounced click listeners on four clickable views, each calling a fragment method.
 * unbind clears those fields, removes the listeners and marks the binding cleared. A second unbind
 * call throws.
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

public class LoginPcVerifyPinFragment_ViewBinding implements Unbinder {
    /**
     * Set to null on unbind; that null is how a repeated unbind is detected.
     */
    private LoginPcVerifyPinFragment target;

    /**
     * The clickable views are held only here, not in the fragment, so that unbind can remove their
     * listeners.
     */
    private View continueButton;
    private View navigationIconView;
    private View navigationIconRightView;
    private View pageView;

    public LoginPcVerifyPinFragment_ViewBinding(final LoginPcVerifyPinFragment target, View source) {
        this.target = target;

        View view;
        // Each typed lookup also casts the view, so a widget of the wrong class fails at bind
        // time.
        target.txtNavigationTitle = Utils.findRequiredViewAsType(source, R.id.txt_navigation_title, "field 'txtNavigationTitle'", TextView.class);
        target.pinEditText = Utils.findRequiredViewAsType(source, R.id.login_pc_pin_edit_text, "field 'pinEditText'", EditText.class);
        target.brokerLogoImageView = Utils.findRequiredViewAsType(source, R.id.broker_logo_image_view, "field 'brokerLogoImageView'", ImageView.class);
        target.brokerNameTextView = Utils.findRequiredViewAsType(source, R.id.broker_name_text_view, "field 'brokerNameTextView'", TextView.class);
        target.usernameTextView = Utils.findRequiredViewAsType(source, R.id.username_text_view, "field 'usernameTextView'", TextView.class);
        // groupUser is bound as a plain View, so no cast is applied.
        target.groupUser = Utils.findRequiredView(source, R.id.group_user, "field 'groupUser'");
        // The continue button is only a click target and is not stored in the fragment.
        view = Utils.findRequiredView(source, R.id.login_pc_continue_button, "method 'onClickContinue'");
        continueButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The clicked view is passed on so that onClickContinue can hide the keyboard with
                // it.
                target.onClickContinue(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_navigation_icon, "method 'clickBack'");
        navigationIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickBack(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_navigation_icon_right, "method 'clickClose'");
        navigationIconRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // clickClose takes no view argument, so the clicked view is not forwarded here.
                target.clickClose();
            }
        });
        // Taps on the page root reach the fragment's keyboard-hiding handler.
        view = Utils.findRequiredView(source, R.id.page_login_pc_verify_pin, "method 'clickPageLoginPcVerifyPin'");
        pageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickPageLoginPcVerifyPin(v);
            }
        });
    }

    @Override
    public void unbind() {
        // The target is read into a local and the field nulled first, so a repeated call fails at
        // the check above.
        LoginPcVerifyPinFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtNavigationTitle = null;
        target.pinEditText = null;
        target.brokerLogoImageView = null;
        target.brokerNameTextView = null;
        target.usernameTextView = null;
        target.groupUser = null;

        // Each listener captures the fragment, so removing it releases that reference along with
        // the view.
        continueButton.setOnClickListener(null);
        continueButton = null;
        navigationIconView.setOnClickListener(null);
        navigationIconView = null;
        navigationIconRightView.setOnClickListener(null);
        navigationIconRightView = null;
        pageView.setOnClickListener(null);
        pageView = null;
    }
}
