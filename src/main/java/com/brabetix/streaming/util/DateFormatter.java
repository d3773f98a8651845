/*
 * Turns an epoch-millisecond value into text using a caller-supplied SimpleDateFormat pattern,
 * always with US locale names and the device's default time zone.
 */
package com.brabetix.streaming.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A utility class for formatting timestamps as date strings.
 */
public final class DateFormatter {

    /**
     * Formats a Unix timestamp (milliseconds) into a formatted date string.
     * <p>
     * The date string is formatted according to the format specified by {@code format},
     * using the US locale and the default time zone.
     * </p>
     *
     * @param milliseconds The Unix timestamp in milliseconds.
     * @param format       The format of the date string. Valid format patterns
     *                     can be found in the {@link SimpleDateFormat} documentation.
     * @return The formatted date string.
     */
    public static String formatDate(final long milliseconds, final String format) {
        // A new formatter is built on every call, so no formatter instance is shared between
        // threads. An invalid pattern makes this constructor throw IllegalArgumentException to the
        // caller.
        final SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
        // For example, 3600000 with pattern "HH:mm" gives "01:00" when the default zone is UTC.
        return sdf.format(new Date(milliseconds));
    }
}
