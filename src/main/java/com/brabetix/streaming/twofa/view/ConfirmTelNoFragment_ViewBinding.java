/*
 * Connects ConfirmTelNoFragment's view fields to the inflated layout and routes taps on skip,
 * change-number and confirm to clickSkip, clickChangeTelNo and clickConfirm. Views are found by id
 * and must exist, or the lookup fails. Each clickable view is also kept here so unbind can remove
 * its listener. unbind clears the fragment's fields and the listeners, and a second call throws.
 */
package com.brabetix.streaming.twofa.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class ConfirmTelNoFragment_ViewBinding implements Unbinder {
    private ConfirmTelNoFragment target;
    private View changeTelNoView;
    private View confirmView;
    private View skipView;

    public ConfirmTelNoFragment_ViewBinding(final ConfirmTelNoFragment target, View source) {
        this.target = target;
        target.textCountryCode = Utils.findRequiredViewAsType(source, R.id.text_country_code, "field 'textCountryCode'", TextView.class);
        target.textTelNo = Utils.findRequiredViewAsType(source, R.id.text_tel_no, "field 'textTelNo'", TextView.class);
        target.groupSkip = Utils.findRequiredView(source, R.id.group_skip, "field 'groupSkip'");
        View view = Utils.findRequiredView(source, R.id.bt_skip, "field 'btSkip' and method 'clickSkip'");
        // btSkip needs a cast to Button; the other fields are View or TextView.
        target.btSkip = Utils.castView(view, R.id.bt_skip, "field 'btSkip'", Button.class);
        this.skipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSkip();
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.text_change_tel_no, "field 'textChangeTelNo' and method 'clickChangeTelNo'");
        target.textChangeTelNo = view2;
        this.changeTelNoView = view2;
        // clickChangeTelNo receives the tapped view, which it uses to hide the keyboard.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickChangeTelNo(p0);
            }
        });
        target.imageLogo = Utils.findRequiredView(source, R.id.image_logo, "field 'imageLogo'");
        // bt_confirm has only a click binding and no fragment field, so it is kept only in
        // confirmView.
        View view3 = Utils.findRequiredView(source, R.id.bt_confirm, "method 'clickConfirm'");
        this.confirmView = view3;
        // Debouncing suppresses a rapid second tap, so a double tap does not run clickConfirm
        // twice.
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickConfirm();
            }
        });
    }

    @Override
    public void unbind() {
        ConfirmTelNoFragment target = this.target;
        // A second unbind throws, so the owner must call it once per binding.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.textCountryCode = null;
        target.textTelNo = null;
        target.groupSkip = null;
        target.btSkip = null;
        target.textChangeTelNo = null;
        target.imageLogo = null;
        // Detaching the listeners lets the views drop their reference to the fragment.
        this.skipView.setOnClickListener(null);
        this.skipView = null;
        this.changeTelNoView.setOnClickListener(null);
        this.changeTelNoView = null;
        this.confirmView.setOnClickListener(null);
        this.confirmView = null;
    }
}
