/*
 * Strips grouping commas, any fractional part and one leading minus sign, so "-1,234.56" becomes
 * "1234"; stringNumber must not be null.
 */
package com.brabetix.streaming.mymenu.stockscreener.utils;

public final class NumberUtils {

    public static String toWholeNumber(String stringNumber) {
        String value = stringNumber.replaceAll(",", "");
        if (value.contains(".")) {
            value = value.substring(0, value.indexOf('.'));
        }

        if (value.startsWith("-")) {
            value = value.substring(1);
        }

        return value;
    }
}
