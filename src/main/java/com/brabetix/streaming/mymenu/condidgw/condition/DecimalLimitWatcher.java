/*
 * Text watcher that limits a numeric EditText by the combined length of its whole-number part and
 * its fraction digits. It records the edit position before each change, and after the change it
 * deletes one character at that position when the limit is exceeded.
 */
package com.brabetix.streaming.mymenu.condidgw.condition;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.brabetix.streaming.mymenu.stockscreener.utils.NumberUtils;

/**
 * Reverts the last typed character when the whole-number form plus the fraction digits
 * (counted as "00" when fewer than 2) is longer than 12 characters
 */
public final class DecimalLimitWatcher implements TextWatcher {

    /**
     * Set in beforeTextChanged and read in the next afterTextChanged, so the two calls must come
     * in that order for each edit.
     */
    private int changeStart;
    private EditText editText;

    public DecimalLimitWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        changeStart = start;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        String fullString = s.toString().trim();
        int totalLen = fullString.length();

        String fraction = "";
        if (fullString.contains(".")) {
            //digits after the decimal point
            int dotIndex = fullString.indexOf('.');
            // Takes everything after the first dot: "12.345" gives "345", and "12." gives an empty
            // fraction.
            fraction = fullString.substring(dotIndex + 1, totalLen);
        }

        String wholeNumberString = NumberUtils.toWholeNumber(fullString);

        // A fraction of 0 or 1 digits counts as two characters, so "5" and "" both count as 2,
        // while "123" counts as 3.
        if (fraction.length() < 2) {
            fraction = "00";
        }

        wholeNumberString += fraction;

        boolean isSatisfied = (wholeNumberString.length() <= 12);
        if (!isSatisfied) {
            // The listener is detached while deleting; otherwise the delete would call
            // afterTextChanged again on this same watcher.
            editText.removeTextChangedListener(this);
            // Removes the single character at the position where the edit began.
            s.delete(changeStart, changeStart + 1);
            editText.addTextChangedListener(this);
        }
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
