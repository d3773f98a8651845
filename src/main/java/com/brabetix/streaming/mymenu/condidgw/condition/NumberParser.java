/*
 * Static helpers that parse user-entered numbers with comma grouping, read Option fields without
 * null checks at the call site, and zero-pad small integers.
 */
package com.brabetix.streaming.mymenu.condidgw.condition;

public final class NumberParser {
    public static Double parseDoubleOrNull(String text) {
        if (text == null) {
            return null;
        }
        // Commas are removed before parsing, so " 1,234.5 " becomes 1234.5.
        String parsedText = text.trim().replaceAll(",", "");
        try {
            return Double.valueOf(parsedText);
        } catch (Exception ex) {
            // Any text that will not parse, such as "" or "abc", yields null instead of an
            // exception.
            return null;
        }
    }

    public static double parseDoubleOrZero(String text) {
        if (text == null) {
            return 0D;
        }
        String parsedText = text.trim().replaceAll(",", "");
        try {
            return Double.parseDouble(parsedText);
        } catch (Exception ex) {
            // The same parsing rules as parseDoubleOrNull, but a null or unparseable input gives
            // 0.
            return 0D;
        }
    }

    /**
     * A null Option gives a null code instead of a NullPointerException.
     */
    public static String getOptionCode(Option option) {
        if (option == null) {
            return null;
        }
        return option.code;
    }

    public static String getOptionLabel(Option option) {
        if (option == null) {
            return null;
        }
        return option.label;
    }

    public static String formatTwoDigits(int num) {
        // Pads to at least two digits: 5 gives "05", 12 stays "12".
        return String.format("%02d", num);
    }
}
