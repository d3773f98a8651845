/*
 * Holds the three TextViews of one dialog symbol row. RowDCADialogSymbolHolder_ViewBinding sets
 * them, and each stays null until bound.
 */
package com.brabetix.streaming.mymenu.dca.holder;

import android.widget.TextView;

import butterknife.BindView;

import com.brabetix.streaming.tns.R;

public class RowDCADialogSymbolHolder {
    @BindView(R.id.text_view_symbol_dialog)
    public TextView textViewSymbolDialog;
    @BindView(R.id.text_view_amount_dialog)
    public TextView textViewAmountDialog;
    @BindView(R.id.text_view_occurrence)
    public TextView textViewOccurrence;
}
