/*
 * Holds a row's name TextView and amount EditText, which RowDCASelectSymbolHolder_ViewBinding
 * assigns and which are null until then.
 */
package com.brabetix.streaming.mymenu.dca.holder;

import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.brabetix.streaming.tns.R;

public class RowDCASelectSymbolHolder {
    @BindView(R.id.text_view_symbol_name)
    public TextView textViewSymbolName;
    @BindView(R.id.edit_text_amount_symbol)
    public EditText editTextAmountSymbol;
}
