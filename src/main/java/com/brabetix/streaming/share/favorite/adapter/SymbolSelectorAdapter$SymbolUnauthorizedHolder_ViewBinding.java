/*
 * Binds only the symbol text view for rows listing unauthorized symbols; it stands alone instead
 * of extending the derivatives binding, because these rows have no checkbox or price fields.
 * unbind nulls that field and throws if called twice.
 */
package com.brabetix.streaming.share.favorite.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class SymbolSelectorAdapter$SymbolUnauthorizedHolder_ViewBinding implements Unbinder {
    private SymbolSelectorAdapter.SymbolUnauthorizedHolder target;

    public SymbolSelectorAdapter$SymbolUnauthorizedHolder_ViewBinding(SymbolSelectorAdapter.SymbolUnauthorizedHolder target, View source) {
        this.target = target;

        target.textSymbol = Utils.findRequiredViewAsType(source, R.id.txt_symbol, "field 'textSymbol'", TextView.class);
    }

    @Override
    public void unbind() {
        SymbolSelectorAdapter.SymbolUnauthorizedHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textSymbol = null;
    }
}
