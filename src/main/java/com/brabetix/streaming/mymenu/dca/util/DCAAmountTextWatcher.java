/*
 * Number watcher for an EditText that tells one listener after every edit.
 */
package com.brabetix.streaming.mymenu.dca.util;

import android.text.Editable;
import android.widget.EditText;

import com.brabetix.streaming.view.text.NumberTextWatcher;

public final class DCAAmountTextWatcher extends NumberTextWatcher {

    private DCAAmountTextWatcher.TextChangeListener listener;

    public DCAAmountTextWatcher(EditText ediTtext, TextChangeListener listener) {
        super(ediTtext);
        this.listener = listener;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // The parent runs first, so the listener sees the text after the parent has handled it. A
        // null listener would throw here.
        super.afterTextChanged(editable);
        this.listener.onTextChanged();
    }

    public interface TextChangeListener {
        void onTextChanged();
    }
}
