/*
 * Adds the P/E, P/BV and IAA text views on top of the derivatives binding, which the super call
 * fills first with the checkbox and price views. unbind nulls these three fields and then hands
 * off to the parent, so a full unbind clears every row field.
 */
package com.brabetix.streaming.share.favorite.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class SymbolSelectorAdapter$SymbolIndexHolder_ViewBinding extends SymbolSelectorAdapter$SymbolDerivativesHolder_ViewBinding {
    private SymbolSelectorAdapter.SymbolIndexHolder target;

    public SymbolSelectorAdapter$SymbolIndexHolder_ViewBinding(SymbolSelectorAdapter.SymbolIndexHolder target, View source) {
        super(target, source);

        this.target = target;

        target.textPE = Utils.findRequiredViewAsType(source, R.id.txt_pe, "field 'textPE'", TextView.class);
        target.textPBV = Utils.findRequiredViewAsType(source, R.id.txt_pbv, "field 'textPBV'", TextView.class);
        target.textIAA = Utils.findRequiredViewAsType(source, R.id.txt_iaa, "field 'textIAA'", TextView.class);
    }

    @Override
    public void unbind() {
        SymbolSelectorAdapter.SymbolIndexHolder target = this.target;
        // Throws on a repeated unbind before the parent is reached.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textPE = null;
        target.textPBV = null;
        target.textIAA = null;

        super.unbind();
    }
}
