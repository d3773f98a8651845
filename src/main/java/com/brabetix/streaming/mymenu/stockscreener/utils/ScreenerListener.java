/*
 * Callback pair with one method for a positive and one for a negative outcome.
 */
package com.brabetix.streaming.mymenu.stockscreener.utils;

public interface ScreenerListener {
    void onPositive();

    void onNegative();
}
