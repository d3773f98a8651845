/*
 * Extends the index binding with the industry/sector text view. The super constructor binds all
 * inherited fields first; unbind clears this class's field and only then calls the parent unbind,
 * each level checking and nulling its own copy of target.
 */
package com.brabetix.streaming.share.favorite.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class SymbolSelectorAdapter$SymbolEquityHolder_ViewBinding extends SymbolSelectorAdapter$SymbolIndexHolder_ViewBinding {
    private SymbolSelectorAdapter.SymbolEquityHolder target;

    public SymbolSelectorAdapter$SymbolEquityHolder_ViewBinding(SymbolSelectorAdapter.SymbolEquityHolder target, View source) {
        super(target, source);

        // Kept apart from the parent's field so it can be typed as the equity holder.
        this.target = target;

        target.textIndustrySector = Utils.findRequiredViewAsType(source, R.id.txt_industry_sector, "field 'textIndustrySector'", TextView.class);
    }

    @Override
    public void unbind() {
        SymbolSelectorAdapter.SymbolEquityHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textIndustrySector = null;

        super.unbind();
    }
}
