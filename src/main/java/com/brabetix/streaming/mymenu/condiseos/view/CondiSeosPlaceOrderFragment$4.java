/*
 * When the symbol field loses focus, selects its trimmed, upper-cased text as the current symbol.
 */
package com.brabetix.streaming.mymenu.condiseos.view;

import android.view.View;

final class CondiSeosPlaceOrderFragment$4 implements View.OnFocusChangeListener {
    final CondiSeosPlaceOrderFragment fragment;

    CondiSeosPlaceOrderFragment$4(CondiSeosPlaceOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            String s = fragment.editSymbol.getText().toString().trim().toUpperCase();
            // Blank text is skipped, so leaving a cleared field selects nothing.
            if (s.length() > 0) {
                CondiSeosPlaceOrderFragment.selectSymbol(fragment, s);
            }
        }
    }
}
