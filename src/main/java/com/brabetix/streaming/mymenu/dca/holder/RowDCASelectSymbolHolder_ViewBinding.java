/*
 * Looks up the row's TextView and EditText by id when constructed and stores them in the holder.
 * unbind nulls both fields and the stored target, and it throws IllegalStateException if called
 * again.
 */
package com.brabetix.streaming.mymenu.dca.holder;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class RowDCASelectSymbolHolder_ViewBinding implements Unbinder {
    private RowDCASelectSymbolHolder target;

    public RowDCASelectSymbolHolder_ViewBinding(RowDCASelectSymbolHolder target, View source) {
        this.target = target;

        target.textViewSymbolName = Utils.findRequiredViewAsType(source, R.id.text_view_symbol_name, "field 'textViewSymbolName'", TextView.class);
        // Passing EditText.class makes the lookup fail if the view at this id is of another type.
        target.editTextAmountSymbol = Utils.findRequiredViewAsType(source, R.id.edit_text_amount_symbol, "field 'editTextAmountSymbol'", EditText.class);
    }

    @Override
    public void unbind() {
        RowDCASelectSymbolHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textViewSymbolName = null;
        target.editTextAmountSymbol = null;
    }
}
