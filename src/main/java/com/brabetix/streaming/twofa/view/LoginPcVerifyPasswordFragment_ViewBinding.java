/*
 * Connects the password fragment to its inflated layout by looking up each view by id, storing the
 * views in the fragment's fields and attaching debounced click listeners that call fragment
 * methods. The constructor must run with the inflated root before the fragment reads those fields.
 * unbind reverses the work: it clears the fragment fields, then removes each listener. unbind may
 * be called only once.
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

public class LoginPcVerifyPasswordFragment_ViewBinding implements Unbinder {

    /**
     * Non-null until unbind runs; a null here means the bindings are already cleared, and any
     * further unbind call throws.
     */
    private LoginPcVerifyPasswordFragment target;

    /**
     * Only the clickable views are kept here, so that unbind can later detach their listeners.
     */
    private View brokerSelectorView;
    private View submitButton;
    private View navigationIconView;
    private View navigationIconRightView;
    private View pageView;

    public LoginPcVerifyPasswordFragment_ViewBinding(final LoginPcVerifyPasswordFragment target, View source) {
        this.target = target;

        View view;
        // This one lookup serves both the broker-selector field and its click handler. The
        // description text names the field and the method in the error raised when the id is
        // missing from the layout.
        view = Utils.findRequiredView(source, R.id.login_pc_broker_selector_layout, "field 'groupBrokerSpinner' and method 'showSelectBrokerDialogFragment'");
        target.groupBrokerSpinner = view;
        brokerSelectorView = view;
        // The debouncing listener drops rapid repeat taps, so a double tap does not open the
        // broker dialog twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showSelectBrokerDialogFragment();
            }
        });
        // Besides finding the view, this call also casts it to the given class, so a layout widget
        // of the wrong type fails here at bind time.
        target.txtNavigationTitle = Utils.findRequiredViewAsType(source, R.id.txt_navigation_title, "field 'txtNavigationTitle'", TextView.class);
        target.brokerLogoImageView = Utils.findRequiredViewAsType(source, R.id.login_pc_broker_logo_image_view, "field 'brokerLogoImageView'", ImageView.class);
        target.brokerNameTextView = Utils.findRequiredViewAsType(source, R.id.login_pc_broker_name_text_view, "field 'brokerNameTextView'", TextView.class);
        target.usernameEditText = Utils.findRequiredViewAsType(source, R.id.login_pc_username_edit_text, "field 'usernameEditText'", EditText.class);
        target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.login_pc_password_edit_text, "field 'passwordEditText'", EditText.class);
        // The submit button is bound only as a click target; no fragment field receives it.
        view = Utils.findRequiredView(source, R.id.login_pc_submit_button, "method 'submit'");
        submitButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.submit(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_navigation_icon, "method 'clickBack'");
        navigationIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.img_navigation_icon_right, "method 'clickClose'");
        navigationIconRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickClose();
            }
        });
        // A click anywhere on the page's root view is forwarded to the fragment with the clicked
        // view.
        view = Utils.findRequiredView(source, R.id.page_login_pc_verify_password, "method 'clickPageLoginPcVerifyPin'");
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
        // The target is copied to a local and the field is nulled first, so a second unbind fails
        // fast instead of clearing views twice.
        LoginPcVerifyPasswordFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fragment's view fields drops its references to the destroyed layout.
        target.groupBrokerSpinner = null;
        target.txtNavigationTitle = null;
        target.brokerLogoImageView = null;
        target.brokerNameTextView = null;
        target.usernameEditText = null;
        target.passwordEditText = null;

        // The listeners capture the fragment, so removing them releases that reference before the
        // view fields are dropped.
        brokerSelectorView.setOnClickListener(null);
        brokerSelectorView = null;
        submitButton.setOnClickListener(null);
        submitButton = null;
        navigationIconView.setOnClickListener(null);
        navigationIconView = null;
        navigationIconRightView.setOnClickListener(null);
        navigationIconRightView = null;
        pageView.setOnClickListener(null);
        pageView = null;
    }
}
