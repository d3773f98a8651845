/*
 * Converts between three string date layouts: compact minute stamps (yyyyMMddHHmm), compact date
 * keys (yyyyMMdd) and display forms. Each method parses with one of the shared static formatters
 * and formats the result with another, and passes any ParseException on to the caller.
 */
package com.brabetix.streaming.notification.data;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class DateFormats {
    private static final SimpleDateFormat minuteFormat;
    private static final SimpleDateFormat dateFormat;
    private static final SimpleDateFormat displayDateFormat;
    private static final SimpleDateFormat displayTimeFormat;

    /**
     * Turns a minute stamp into a 12-hour clock time, so hour 14 and minute 30 become 02:30 PM.
     */
    public static String formatTime(String minuteTime) throws ParseException {
        return displayTimeFormat.format(minuteFormat.parse(minuteTime));
    }

    public static String toDateKey(String dateTime) throws ParseException {
        return dateFormat.format(minuteFormat.parse(dateTime));
    }

    public static String formatDisplayDate(String dateKey) throws ParseException {
        return displayDateFormat.format(dateFormat.parse(dateKey));
    }

    static {
        // Every formatter uses Locale.US, so month names and AM/PM markers are English whatever
        // the device locale is.
        minuteFormat = new SimpleDateFormat("yyyyMMddHHmm", Locale.US);
        dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
        displayDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
        displayTimeFormat = new SimpleDateFormat("hh:mm aa", Locale.US);
    }
}
