/*
 * Limits the whole-number part of an EditText's input to ten digits. beforeTextChanged records the
 * old text and the edit position; afterTextChanged compares digit counts from
 * NumberUtils.toWholeNumber and deletes the character at that position when the limit is exceeded.
 */
package com.brabetix.streaming.mymenu.stockscreener.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public final class NumberInputWatcher implements TextWatcher {
    private String previousText;
    private int cursorPosition;
    private EditText editText;

    public NumberInputWatcher(EditText editText) {
        this.editText = editText;
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        cursorPosition = start;
        previousText = s.toString();
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public final void afterTextChanged(Editable editable) {
        String text = editable.toString();

        String previousInInt = NumberUtils.toWholeNumber(previousText);
        String currentInInt = NumberUtils.toWholeNumber(text);
        // Passes edits that keep the digit count or leave at most 10 digits; typing a digit into
        // "1234567890" gives 11 and is undone.
        boolean isGoodLength = previousInInt.length() == currentInInt.length() || currentInInt.length() <= 10;

        if (!isGoodLength) {
            // remove the overflow letter
            editText.removeTextChangedListener(this);
            editable.delete(cursorPosition, cursorPosition + 1);
            editText.addTextChangedListener(this);
        }
    }
}
