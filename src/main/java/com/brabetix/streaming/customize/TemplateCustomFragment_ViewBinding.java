/*
 * Binds TemplateCustomFragment's layout field to the FrameLayout in the source view and clears it
 * on unbind. A second unbind throws IllegalStateException.
 */
package com.brabetix.streaming.customize;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class TemplateCustomFragment_ViewBinding implements Unbinder {
    private TemplateCustomFragment target;

    public TemplateCustomFragment_ViewBinding(TemplateCustomFragment target, View source) {
        this.target = target;

        // A required lookup, so it throws if the inflated view has no main_fm_customize_webview.
        target.layout = Utils.findRequiredViewAsType(source, R.id.main_fm_customize_webview, "field 'layout'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        TemplateCustomFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layout = null;
    }
}
