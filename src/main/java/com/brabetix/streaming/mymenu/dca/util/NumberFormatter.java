/*
 * Formats doubles with US symbols, meaning comma grouping and a dot decimal whatever the device
 * locale, and turns negative zero into plain zero.
 */
package com.brabetix.streaming.mymenu.dca.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public final class NumberFormatter {

    public static String formatPrice(double value) {
        String pattern = "#,###,##0.00";
        DecimalFormat decimalFormat = new DecimalFormat(pattern, new DecimalFormatSymbols(Locale.US));
        // DecimalFormat rounds half-even by default, so 1234.5 gives "1,234.50". -0.004 gives
        // "-0.00", which the check below turns into "0.00".
        String formattedValue = decimalFormat.format(value);

        if (formattedValue.equals("-0.00")) {
            formattedValue = "0.00";
        }

        return formattedValue;
    }

    public static String formatSignedPrice(double value) {
        // Only values above zero get "+", since negatives already carry "-": 12.3 gives "+12.30"
        // and 0.001 gives "+0.00".
        String sign = value != 0d && !(value < 0) ? "+" : "";
        String formattedValue = NumberFormatter.formatPrice(value);
        return sign + formattedValue;
    }

    public static String formatInteger(double value) {
        String pattern = "#,###,##0";
        DecimalFormat decimalFormat = new DecimalFormat(pattern, new DecimalFormatSymbols(Locale.US));
        // Rounding is half-even here too, so 2.5 gives "2" and 3.5 gives "4".
        String formattedValue = decimalFormat.format(value);

        if (formattedValue.equals("-0")) {
            formattedValue = "0";
        }

        return formattedValue;
    }
}
