/*
 * Small string helpers: null-safe conversion to text, emptiness checks, and a two-decimal zero
 * formatted in the default locale.
 */
package com.brabetix.streaming.util;

import java.text.DecimalFormat;

public final class TextUtil {

    static DecimalFormat decimalFormat = new DecimalFormat();

    public static String formatZero() {
        // Sets the minimum on the shared formatter, so it stays at 2 for every later use; in an
        // English locale the result is 0.00.
        decimalFormat.setMinimumFractionDigits(2);
        return decimalFormat.format(0);
    }

    /**
     * The method returns String value of the given value.
     * when the value is null or empty, it returns an empty String.
     *
     * @param value
     * @return empty string if empty or null
     */
    public static <T> String toStringOrEmpty(T value) {
        String out = "";
        if (value != null) {
            out = String.valueOf(value);
        }
        return out;
    }

    /**
     * The method will check if the given value is equal "null" or null or empty.
     *
     * @param value
     * @return true if empty or null, otherwise false
     */
    public static <T> boolean isNullOrEmpty(T value) {
        String out = toStringOrEmpty(value);
        // The text null in any case also counts as empty, so a value whose toString gives NULL
        // returns true.
        return "null".equalsIgnoreCase(out) || out.isEmpty();
    }

    public static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }
}
