/*
 * Fills CancelHolder's two view fields from a source view in its constructor and clears them in
 * unbind. unbind may run only once, because it drops its target reference and a second call
 * throws.
 */
package com.brabetix.streaming.mymenu.dca.holder;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class CancelHolder_ViewBinding implements Unbinder {
    private CancelHolder target;

    public CancelHolder_ViewBinding(CancelHolder target, View source) {
        this.target = target;

        // The lookup fails if the id is absent from source or its view is not of the given class,
        // and the quoted field name appears in the error.
        target.linearLayoutContainerCancelDialog = Utils.findRequiredViewAsType(source, R.id.linear_layout_container_cancel_dialog, "field 'linearLayoutContainerCancelDialog'", LinearLayout.class);
        target.pinDcaCancel = Utils.findRequiredViewAsType(source, R.id.pin_dca_cancel, "field 'pinDcaCancel'", EditText.class);
    }

    @Override
    public void unbind() {
        CancelHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.linearLayoutContainerCancelDialog = null;
        target.pinDcaCancel = null;
    }
}
