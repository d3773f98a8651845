/*
 * ButterKnife binding for the derivatives row holder: the constructor resolves the checkbox and
 * five text views into the holder's fields, and unbind nulls them again. The index binding extends
 * it and the equity binding extends that, so for those rows this constructor runs first.
 */
package com.brabetix.streaming.share.favorite.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SymbolSelectorAdapter$SymbolDerivativesHolder_ViewBinding implements Unbinder {
    private SymbolSelectorAdapter.SymbolDerivativesHolder target;

    public SymbolSelectorAdapter$SymbolDerivativesHolder_ViewBinding(SymbolSelectorAdapter.SymbolDerivativesHolder target, View source) {
        this.target = target;

        // The checkbox id comes from the appcompat R imported here and the text ids from the app's
        // own R; a required lookup fails at construction if the layout lacks the id.
        target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", ImageView.class);
        target.textSymbol = Utils.findRequiredViewAsType(source, com.brabetix.streaming.tns.R.id.txt_symbol, "field 'textSymbol'", TextView.class);
        target.textName = Utils.findRequiredViewAsType(source, com.brabetix.streaming.tns.R.id.txt_name, "field 'textName'", TextView.class);
        target.textPrice = Utils.findRequiredViewAsType(source, com.brabetix.streaming.tns.R.id.txt_price, "field 'textPrice'", TextView.class);
        target.textPercentChange = Utils.findRequiredViewAsType(source, com.brabetix.streaming.tns.R.id.txt_pchange, "field 'textPercentChange'", TextView.class);
        target.textChange = Utils.findRequiredViewAsType(source, com.brabetix.streaming.tns.R.id.txt_change, "field 'textChange'", TextView.class);
    }

    @Override
    public void unbind() {
        SymbolSelectorAdapter.SymbolDerivativesHolder target = this.target;
        // Guards against a repeated unbind, since the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.checkbox = null;
        target.textSymbol = null;
        target.textName = null;
        target.textPrice = null;
        target.textPercentChange = null;
        target.textChange = null;
    }
}
