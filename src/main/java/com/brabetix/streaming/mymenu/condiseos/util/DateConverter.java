package com.brabetix.streaming.mymenu.condiseos.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Converts between "dd/MM/yyy" text and Calendar. All methods share one formatter, and any failure
 * comes back as null rather than an exception.
 */
public final class DateConverter {

    /**
     * Locale.US fixes the month and digit symbols regardless of device locale. With "yyy" the year
     * prints at full width, so 2024 gives "05/03/2024".
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyy", Locale.US);

    /**
     * Parse a "dd/MM/yyy" string to a Calendar.
     *
     * @param date the text to parse
     * @return Calendar, or null if the text cannot be parsed
     */
    public static Calendar parseDate(String date) {
        // Any exception, including a ParseException or a null argument, is logged and turned into
        // a null result.
        try {
            final Date expDate = dateFormat.parse(date);

            final Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.ERA, GregorianCalendar.AD);
            // setTime replaces every calendar field with the parsed instant.
            calendar.setTime(expDate);
            return calendar;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Format a Calendar as a "dd/MM/yyy" string.
     *
     * @param calendar the date to format
     * @return string, or null if formatting fails
     */
    public static String formatDate(Calendar calendar) {
        // A null calendar ends up in the catch and yields null.
        try {
            return dateFormat.format(calendar.getTime());
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
