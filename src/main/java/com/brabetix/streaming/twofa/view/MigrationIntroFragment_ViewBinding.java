/*
 * Connects the migration intro layout's continue button to the fragment's clickContinue through a
 * debounced listener. unbind removes that listener and marks the binding cleared, so a second call
 * throws.
 */
package com.brabetix.streaming.twofa.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class MigrationIntroFragment_ViewBinding implements Unbinder {
    private MigrationIntroFragment target;

    /**
     * The button is kept so unbind can remove its listener; the fragment holds no view fields.
     */
    private View continueButton;

    public MigrationIntroFragment_ViewBinding(final MigrationIntroFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.bt_continue, "method 'clickContinue'");
        continueButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickContinue();
            }
        });
    }

    @Override
    public void unbind() {
        // The field is checked and nulled directly because there are no fragment fields to clear
        // afterwards.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        continueButton.setOnClickListener(null);
        continueButton = null;
    }
}
