/*
 * Connects the password dialog fragment to its layout. It finds each required view by id, fills
 * the fragment's fields, and routes clicks on the root content and the disclaimer text to the
 * fragment's click methods through debouncing listeners. It keeps its own references to those two
 * clickable views so that unbind can detach their listeners as well as clear the fragment's
 * fields. Calling unbind a second time throws.
 */
package com.brabetix.streaming.mymenu.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class ValidatePasswordForFingerprintDialogFragment_ViewBinding implements Unbinder {
    private ValidatePasswordForFingerprintDialogFragment target;

    /**
     * These references exist so unbind can remove the click listeners, and the disclaimer view has
     * no matching field in the fragment.
     */
    private View rootContentView;
    private View disclaimerView;

    public ValidatePasswordForFingerprintDialogFragment_ViewBinding(final ValidatePasswordForFingerprintDialogFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.root_content, "field 'rootContent' and method 'clickRootContent'");
        target.rootContent = view;
        rootContentView = view;
        // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so one
        // tap hides the keyboard once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickRootContent();
            }
        });
        target.userDetail = Utils.findRequiredViewAsType(source, R.id.user_detail, "field 'userDetail'", TextView.class);
        target.passwordInput = Utils.findRequiredViewAsType(source, R.id.input_password, "field 'passwordInput'", EditText.class);
        target.agreeButton = Utils.findRequiredViewAsType(source, R.id.agree_button, "field 'agreeButton'", Button.class);
        target.disagreeButton = Utils.findRequiredViewAsType(source, R.id.disagree_button, "field 'disagreeButton'", Button.class);
        // This id is bound only for its click, which is why the error text names the method and
        // not a field.
        view = Utils.findRequiredView(source, R.id.dischaimer_detail, "method 'clickDischaimerDetail'");
        disclaimerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickDischaimerDetail();
            }
        });
    }

    @Override
    public void unbind() {
        ValidatePasswordForFingerprintDialogFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rootContent = null;
        target.userDetail = null;
        target.passwordInput = null;
        target.agreeButton = null;
        target.disagreeButton = null;

        // The listeners are removed so these views no longer hold the captured fragment after
        // unbinding.
        rootContentView.setOnClickListener(null);
        rootContentView = null;
        disclaimerView.setOnClickListener(null);
        disclaimerView = null;
    }
}
