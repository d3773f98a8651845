/*
 * Parses numbers that may contain thousands separators, returning null instead of throwing.
 */
package com.brabetix.streaming.mymenu.condiseos.util;

public final class NumberParser {

    public static Double parseDouble(String str) {
        if (str == null)
            return null;
        try {
            // Commas are removed before parsing, so "1,234.5" gives 1234.5. Null, empty or
            // non-numeric text gives null.
            return Double.valueOf(str.replaceAll(",", ""));
        } catch (Exception e) {
            return null;
        }
    }

    public static Integer parseInteger(String str) {
        if (str == null)
            return null;
        try {
            // "1,200" gives 1200. Decimals such as "1.5" and values beyond the int range fail and
            // give null.
            return Integer.valueOf(str.replaceAll(",", ""));
        } catch (Exception e) {
            return null;
        }
    }
}
