/*
 * Assigns RowDCADialogSymbolHolder's three TextViews from a row view when constructed and resets
 * them to null in unbind. Construction fails if an id is missing or its view is not a TextView.
 * unbind clears the stored target before the fields, so a second call throws IllegalStateException
 * instead of touching the holder again.
 */
package com.brabetix.streaming.mymenu.dca.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class RowDCADialogSymbolHolder_ViewBinding implements Unbinder {
    private RowDCADialogSymbolHolder target;

    public RowDCADialogSymbolHolder_ViewBinding(RowDCADialogSymbolHolder target, View source) {
        this.target = target;

        target.textViewSymbolDialog = Utils.findRequiredViewAsType(source, R.id.text_view_symbol_dialog, "field 'textViewSymbolDialog'", TextView.class);
        target.textViewAmountDialog = Utils.findRequiredViewAsType(source, R.id.text_view_amount_dialog, "field 'textViewAmountDialog'", TextView.class);
        target.textViewOccurrence = Utils.findRequiredViewAsType(source, R.id.text_view_occurrence, "field 'textViewOccurrence'", TextView.class);
    }

    @Override
    public void unbind() {
        RowDCADialogSymbolHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textViewSymbolDialog = null;
        target.textViewAmountDialog = null;
        target.textViewOccurrence = null;
    }
}
