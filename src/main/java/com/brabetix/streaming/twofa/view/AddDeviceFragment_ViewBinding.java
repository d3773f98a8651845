/*
 * Binds AddDeviceFragment's annotated view fields to views in the inflated layout and wires the
 * confirm and skip buttons to clickContinue and clickSkip. The constructor looks each view up by
 * id and fails if a required one is missing. It keeps the two clickable views so unbind can detach
 * their listeners. unbind nulls the fragment's view fields and the listeners, and may run only
 * once.
 */
package com.brabetix.streaming.twofa.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class AddDeviceFragment_ViewBinding implements Unbinder {
    private AddDeviceFragment target;
    private View confirmView;
    private View skipView;

    public AddDeviceFragment_ViewBinding(final AddDeviceFragment target, View source) {
        this.target = target;
        target.recyclerDevice = Utils.findRequiredViewAsType(source, R.id.recycler_device, "field 'recyclerDevice'", RecyclerView.class);
        target.textMaxDescription = Utils.findRequiredViewAsType(source, R.id.text_max_description, "field 'textMaxDescription'", TextView.class);
        target.textDescription = Utils.findRequiredViewAsType(source, R.id.text_description, "field 'textDescription'", TextView.class);
        // btConfirm is a plain View, so it needs no cast; the description string names both the
        // field and the click method so a failed lookup reports both.
        View view = Utils.findRequiredView(source, R.id.bt_confirm, "field 'btConfirm' and method 'clickContinue'");
        target.btConfirm = view;
        this.confirmView = view;
        // The debouncing listener suppresses rapid repeat taps, so a double tap does not run
        // clickContinue twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickContinue();
            }
        });
        target.groupSkip = Utils.findRequiredView(source, R.id.group_skip, "field 'groupSkip'");
        View view2 = Utils.findRequiredView(source, R.id.bt_skip, "field 'btSkip' and method 'clickSkip'");
        // btSkip is typed Button, so the found view is cast, and the cast fails if the layout uses
        // another widget type.
        target.btSkip = Utils.castView(view2, R.id.bt_skip, "field 'btSkip'", Button.class);
        this.skipView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSkip();
            }
        });
    }

    @Override
    public void unbind() {
        AddDeviceFragment target = this.target;
        // A second unbind throws instead of repeating the cleanup.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.recyclerDevice = null;
        target.textMaxDescription = null;
        target.textDescription = null;
        target.btConfirm = null;
        target.groupSkip = null;
        target.btSkip = null;
        // Clearing the listeners stops the views from holding the fragment through the anonymous
        // click classes after unbinding.
        this.confirmView.setOnClickListener(null);
        this.confirmView = null;
        this.skipView.setOnClickListener(null);
        this.skipView = null;
    }
}
