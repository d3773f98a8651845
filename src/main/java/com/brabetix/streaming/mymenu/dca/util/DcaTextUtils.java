/*
 * Display helpers that capitalize a word, map weekday codes to numbers and add English ordinal
 * suffixes to day numbers.
 */
package com.brabetix.streaming.mymenu.dca.util;

public final class DcaTextUtils {

    public static String capitalize(String v) {
        // null stays null and "" stays ""; otherwise only the first character is uppercased, so
        // "monthly" becomes "Monthly".
        return v == null ? null:(v.length() <= 0?"":String.valueOf(v.charAt(0)).toUpperCase() + v.substring(1));
    }

    public static int weekdayToIndex(String value) {
        // Maps "mon" through "fri" to 1 through 5. Anything else, including null or "Mon", returns
        // -1.
        int result = -1;
        if ("mon".equals(value)) {
            result = 1;
        } else if ("tue".equals(value)) {
            result = 2;
        } else if ("wed".equals(value)) {
            result = 3;
        } else if ("thu".equals(value)) {
            result = 4;
        } else if ("fri".equals(value)) {
            result = 5;
        }

        return result;
    }

    public static String toOrdinal(final String value) {
        String result = "";

        // A null value throws here. Only the listed strings get "st", "nd" or "rd", so "2" gives
        // "2nd" while "11" and "12" fall through to "th".
        switch (value) {
            case "1":
                result = value + "st";
                break;
            case "2":
                result = value + "nd";
                break;
            case "3":
                result = value + "rd";
                break;
            case "21":
                result = value + "st";
                break;
            case "22":
                result = value + "nd";
                break;
            case "23":
                result = value + "rd";
                break;
            case "31":
                result = value + "st";
                break;
            default:
                result = value + "th";
        }

        return result;
    }
}
