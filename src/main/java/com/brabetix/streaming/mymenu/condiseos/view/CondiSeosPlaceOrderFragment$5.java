/*
 * When a suggestion is tapped in the symbol drop-down, hides the keyboard and selects the symbol
 * now shown in the field.
 */
package com.brabetix.streaming.mymenu.condiseos.view;

import android.view.View;
import android.widget.AdapterView;

import com.brabetix.streaming.view.text.ClearableAutoCompleteTextView;

final class CondiSeosPlaceOrderFragment$5 implements AdapterView.OnItemClickListener {
    final CondiSeosPlaceOrderFragment fragment;
    final ClearableAutoCompleteTextView symbolView;

    CondiSeosPlaceOrderFragment$5(CondiSeosPlaceOrderFragment fragment, ClearableAutoCompleteTextView symbolView) {
        this.fragment = fragment;
        this.symbolView = symbolView;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int i, long l) {
        fragment.hideKeyboard();
        // The field is read rather than the tapped item, because AutoCompleteTextView writes the
        // chosen item's text into the field before calling this listener.
        String s = symbolView.getText().toString().trim().toUpperCase();
        CondiSeosPlaceOrderFragment.selectSymbol(fragment, s);
    }
}
