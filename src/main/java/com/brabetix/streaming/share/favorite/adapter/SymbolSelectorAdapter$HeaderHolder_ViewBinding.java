/*
 * ButterKnife binding that looks up txt_title in the row view when constructed and stores it in
 * the header holder's textTitle, then clears that field on unbind.
 */
package com.brabetix.streaming.share.favorite.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class SymbolSelectorAdapter$HeaderHolder_ViewBinding implements Unbinder {
    private SymbolSelectorAdapter.HeaderHolder target;

    public SymbolSelectorAdapter$HeaderHolder_ViewBinding(SymbolSelectorAdapter.HeaderHolder target, View source) {
        this.target = target;

        target.textTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'textTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        SymbolSelectorAdapter.HeaderHolder target = this.target;
        // A second unbind throws, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textTitle = null;
    }
}
