/*
 * Converts integers scaled by a power of ten into decimal text with US grouping, and parses such
 * text back to a double. Integer.MIN_VALUE marks a missing value: scaledValue maps it to NaN, and
 * formatScaled and formatDecimals turn that into an empty string.
 */
package com.brabetix.streaming.util;

import android.util.Log;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public final class DecimalUtil {
    public static double scaledValue(int value, int numDigits) {
        if (value == Integer.MIN_VALUE) {
            return Double.NaN;
        } else if (value == 0) {
            return 0;
        } else {
            // Example: 12345 with two digits gives 123.45.
            return value / Math.pow(10, numDigits);
        }
    }

    public static String formatScaled(int value, int numDigits) {
        if (value == Integer.MIN_VALUE) {
            return "";
        } else {
            return formatDecimals(scaledValue(value, numDigits), numDigits);
        }
    }

    public static String formatDecimals(double value, int decimals) {
        if (Double.isNaN(value)) {
            return "";
        } else {
            // With 2 decimals the pattern becomes #,##0.00; with zero or negative decimals it
            // stays #,##0, so no fraction is shown.
            String fmt = "#,##0";
            for (int i = 0; i < decimals; i++) {
                if (i == 0) {
                    fmt += ".";
                }
                fmt += "0";
            }
            DecimalFormat formatter = new DecimalFormat(fmt, new DecimalFormatSymbols(Locale.US));
            return formatter.format(value);
        }
    }

    public static double parseDecimals(String value, int decimals) {
        try {
            if (value != null) {
                String fmt = "#,##0";
                for (int i = 0; i < decimals; i++) {
                    if (i == 0) {
                        fmt += ".";
                    }
                    fmt += "0";
                }
                DecimalFormat formatter = new DecimalFormat(fmt, new DecimalFormatSymbols(Locale.US));
                // A null value and any parse failure both end at NaN; a failure is logged first.
                return formatter.parse(value).doubleValue();
            }
        } catch (Exception e) {
            Log.e("UtilPrice", e.getMessage());
        }

        return Double.NaN;
    }
}
