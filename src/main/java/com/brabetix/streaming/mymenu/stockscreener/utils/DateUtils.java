/*
 * Formats and parses dates as day/month/four-digit-year text in the US locale through one shared
 * static formatter, and shifts a Calendar ten years forward.
 */
package com.brabetix.streaming.mymenu.stockscreener.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);

    public static String formatDate(Date date) {
        if (date == null) {
            return "";
        }

        return dateFormat.format(date);

    }

    /**
     * Returns null instead of throwing when the text, including null, cannot be parsed.
     */
    public static Calendar parseDate(String date) {
        try {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(dateFormat.parse(date).getTime());
            return c;
        } catch (Exception e) {
            return null;
        }
    }

    public static Calendar addTenYears(Calendar fromDate) {
        // Clones first, so the caller's Calendar is left unchanged.
        Calendar tfrom = (Calendar) fromDate.clone();
        tfrom.add(Calendar.YEAR, 10);
        return tfrom;
    }

}
