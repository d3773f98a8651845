/*
 * Binds RowDCASymbolHolder's four fields from a row view and clears them in unbind. unbind may run
 * only once, because it nulls its target first and rejects a second call.
 */
package com.brabetix.streaming.mymenu.dca.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class RowDCASymbolHolder_ViewBinding implements Unbinder {
    private RowDCASymbolHolder target;

    public RowDCASymbolHolder_ViewBinding(RowDCASymbolHolder target, View source) {
        this.target = target;

        // findRequiredView does no type check, which matches the plain View field. The layout may
        // use any view class at this id; only its presence is required.
        target.linearLayoutCurrentActive = Utils.findRequiredView(source, R.id.linear_layout_current_active, "field 'linearLayoutCurrentActive'");
        // The TextView fields, by contrast, must be real TextViews at their ids or the lookup
        // fails.
        target.textViewCurrentAccActive = Utils.findRequiredViewAsType(source, R.id.text_view_current_acc_active, "field 'textViewCurrentAccActive'", TextView.class);
        target.linearLayoutOtherActive = Utils.findRequiredView(source, R.id.linear_layout_other_active, "field 'linearLayoutOtherActive'");
        target.textViewOtherAccActive = Utils.findRequiredViewAsType(source, R.id.text_view_other_acc_active, "field 'textViewOtherAccActive'", TextView.class);
    }

    @Override
    public void unbind() {
        RowDCASymbolHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.linearLayoutCurrentActive = null;
        target.textViewCurrentAccActive = null;
        target.linearLayoutOtherActive = null;
        target.textViewOtherAccActive = null;
    }
}
