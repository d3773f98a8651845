/*
 * Text watcher that keeps an EditText's input within a fixed length of its whole-number form. It
 * records where each edit starts, and when the text afterwards exceeds the limit it deletes one
 * character at that spot.
 */
package com.brabetix.streaming.mymenu.condidgw.condition;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.brabetix.streaming.mymenu.stockscreener.utils.NumberUtils;

/**
 * Reverts the last typed character when the whole-number form of the input is longer than 7 characters
 */
public final class LengthLimitWatcher implements TextWatcher {

    private int changeStart;
    private EditText editText;

    public LengthLimitWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Remembered for afterTextChanged, which uses it as the position of the character to
        // delete.
        changeStart = start;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        String fullString = s.toString().trim();
        String wholeNumberString = NumberUtils.toWholeNumber(fullString);

        // Allows at most 7 characters after NumberUtils.toWholeNumber has been applied to the
        // trimmed text.
        boolean isSatisfied = (wholeNumberString.length() <= 7);
        if (!isSatisfied) {
            // Detaching first stops the delete from calling this watcher again while it is still
            // handling the current change.
            editText.removeTextChangedListener(this);
            s.delete(changeStart, changeStart + 1);
            editText.addTextChangedListener(this);
        }
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
