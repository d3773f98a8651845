/*
 * Handles the keyboard's Done action on the symbol search field. It normalises the typed text,
 * prefers the first suggestion the field's adapter holds, and closes the drop-down. It then
 * selects the resulting symbol on the owning fragment and hides the keyboard.
 */
package com.brabetix.streaming.mymenu.condiseos.view;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class CondiSeosPlaceOrderFragment$1 implements TextView.OnEditorActionListener {
    final CondiSeosPlaceOrderFragment fragment;

    CondiSeosPlaceOrderFragment$1(CondiSeosPlaceOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent event) {
        if (i == EditorInfo.IME_ACTION_DONE) {
            // Trimming and upper-casing first means that with no suggestions a typed " abc " is
            // submitted as "ABC".
            String s = fragment.editSymbol.getText().toString().trim().toUpperCase();
            fragment.editSymbol.setText(s);
            if (fragment.editSymbol.getAdapter().getCount() > 0) {
                // The cast assumes the adapter holds Strings, and its first entry replaces
                // whatever was typed, so "AB" becomes "ABCD" if that is the first suggestion.
                String item = (String) fragment.editSymbol.getAdapter().getItem(0);
                fragment.editSymbol.setText(item);
            }
            fragment.editSymbol.dismissDropDown();
            String symbol = fragment.editSymbol.getText().toString().trim().toUpperCase();
            CondiSeosPlaceOrderFragment.selectSymbol(fragment, symbol);
            fragment.hideKeyboard();
        }
        // Returning false leaves the action unconsumed, so other handling of Done still runs.
        return false;
    }
}
