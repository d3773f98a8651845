/*
 * Binds ConfirmationHolder's ten view fields by id from a source view when constructed, and unbind
 * sets the same fields back to null. Every lookup must succeed, so the source layout has to
 * contain each id with a matching view class. If one does not, construction stops at the first
 * failing lookup. unbind works once: it clears the stored target first, so a repeated call throws
 * IllegalStateException.
 */
package com.brabetix.streaming.mymenu.dca.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class ConfirmationHolder_ViewBinding implements Unbinder {
    private ConfirmationHolder target;

    public ConfirmationHolder_ViewBinding(ConfirmationHolder target, View source) {
        this.target = target;

        target.textViewTotalAmount = Utils.findRequiredViewAsType(source, R.id.text_view_total_amount, "field 'textViewTotalAmount'", TextView.class);
        target.textViewDcaType = Utils.findRequiredViewAsType(source, R.id.text_view_dca_type, "field 'textViewDcaType'", TextView.class);
        target.textViewDcaDay = Utils.findRequiredViewAsType(source, R.id.text_view_dca_day, "field 'textViewDcaDay'", TextView.class);
        target.textViewDcaDayLabel = Utils.findRequiredViewAsType(source, R.id.text_view_dca_day_label, "field 'textViewDcaDayLabel'", TextView.class);
        // This writes the misspelled texViewDcaSession field, and the quoted name uses the same
        // spelling, so error messages match the holder.
        target.texViewDcaSession = Utils.findRequiredViewAsType(source, R.id.text_view_dca_session, "field 'texViewDcaSession'", TextView.class);
        target.textViewDcaDuration = Utils.findRequiredViewAsType(source, R.id.text_view_dca_duration, "field 'textViewDcaDuration'", TextView.class);
        target.textViewDcaTotalTransaction = Utils.findRequiredViewAsType(source, R.id.text_view_dca_total_transaction, "field 'textViewDcaTotalTransaction'", TextView.class);
        target.textViewDcaTotalAmountAll = Utils.findRequiredViewAsType(source, R.id.text_view_dca_total_amount_all, "field 'textViewDcaTotalAmountAll'", TextView.class);
        target.textViewDcaEffectiveDate = Utils.findRequiredViewAsType(source, R.id.text_view_dca_effective_date, "field 'textViewDcaEffectiveDate'", TextView.class);
        target.linearLayoutContainerSymbolDialog = Utils.findRequiredViewAsType(source, R.id.linear_layout_container_symbol_dialog, "field 'linearLayoutContainerSymbolDialog'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ConfirmationHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the reference first marks the binding as spent, while the local copy is still
        // used to null the holder's fields below.
        this.target = null;

        // Nulling the fields lets the views be collected even while the holder object itself stays
        // reachable.
        target.textViewTotalAmount = null;
        target.textViewDcaType = null;
        target.textViewDcaDay = null;
        target.textViewDcaDayLabel = null;
        target.texViewDcaSession = null;
        target.textViewDcaDuration = null;
        target.textViewDcaTotalTransaction = null;
        target.textViewDcaTotalAmountAll = null;
        target.textViewDcaEffectiveDate = null;
        target.linearLayoutContainerSymbolDialog = null;
    }
}
