/*
 * Turns raw integer strings, stored scaled by a power of ten, into display text chosen by a type
 * code, using US grouping and decimal symbols. formatWithDecimals hands the common decimal counts
 * to formatByType and builds a format on the fly for other counts. formatByType uses the shared
 * static formats and the private signed helper. Several branches treat -2147483648 as a marker for
 * no value. The two parse helpers turn a failed parse into NaN or zero.
 */
package com.brabetix.streaming.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public final class PriceFormatter {
    private final static DecimalFormat decimal2Format = new DecimalFormat("#,###,##0.00", new DecimalFormatSymbols(Locale.US));
    /**
     * The ;-# negative subpattern only supplies the minus prefix, and the digits follow the
     * positive pattern, so 12.3 gives +12.3 and -12.3 gives -12.3.
     */
    private final static DecimalFormat signedDecimal1Format = new DecimalFormat("+#,###,##0.0;-#", new DecimalFormatSymbols(Locale.US));
    private final static DecimalFormat signedDecimal2Format = new DecimalFormat("+#,###,##0.00;-#", new DecimalFormatSymbols(Locale.US));
    private final static DecimalFormat decimal1Format = new DecimalFormat("#,###,##0.0", new DecimalFormatSymbols(Locale.US));
    private final static DecimalFormat decimal4Format = new DecimalFormat("#,###,##0.0000", new DecimalFormatSymbols(Locale.US));
    private final static DecimalFormat integerFormat = new DecimalFormat("#,###,###", new DecimalFormatSymbols(Locale.US));
    private final static DecimalFormat signedIntegerFormat = new DecimalFormat("+#,###,###;-#", new DecimalFormatSymbols(Locale.US));

    /**
     * Divides by 100 and shows two decimals with a sign: "12345" gives +123.45 and "-50" gives
     * -0.50. Zero or -2147483648 gives 0.00 with no sign, and null or empty gives an empty string.
     * Non-numeric text throws NumberFormatException from Long.parseLong.
     */
    private static String formatSignedPrice(String value) {
        Double dPrice;

        String formatted = "";
        if (value != null && !value.isEmpty()) {
            Long valueL = Long.parseLong(value);
            dPrice = valueL / 100.;
            if (dPrice == 0 || valueL == 0x80000000) {
                formatted = "0.00";
            } else {
                formatted = signedDecimal2Format.format(dPrice);
            }
        }

        return formatted;
    }

    public static String formatInteger(long value) {
        return integerFormat.format(value);
    }

    public static String formatByType(String value, byte type) {
        Double dPrice;

        String formatted = "";
        // The concatenation yields "-2147483648", the int minimum, so that exact string sends
        // every type to TextUtil.formatZero().
        if (("" + 0x80000000).equals(value)) {
            formatted = TextUtil.formatZero();
        } else {
            switch (type) {
                case 0: {
                    if (value != null && !value.isEmpty()) {
                        // Type 0 shows two decimals with no sign; "123456" gives 1,234.56.
                        dPrice = Long.parseLong(value) / 100.;
                        formatted = decimal2Format.format(dPrice);
                    }
                }
                break;

                case 1: {
                    if (value != null && !value.isEmpty()) {
                        Long valueL = Long.parseLong(value);
                        // Type 1 shows one decimal; "125" gives 12.5, and zero gives 0.0.
                        dPrice = valueL / 10.;
                        if (dPrice == 0 || valueL == 0x80000000) {
                            formatted = "0.0";
                        } else {
                            formatted = decimal1Format.format(dPrice);
                        }
                    }
                }
                break;

                case 2: {
                    if (value != null && !value.isEmpty()) {
                        // Type 2 shows four decimals; "12345" gives 1.2345.
                        dPrice = Long.parseLong(value) / 10000.;
                        if (dPrice == 0) {
                            formatted = "0.0000";
                        } else {
                            formatted = decimal4Format.format(dPrice);
                        }
                    }
                }
                break;

                case 3: {
                    formatted = formatSignedPrice(value);
                }
                break;

                case 4: {
                    if (value != null && !value.isEmpty()) {
                        // Type 4 is type 3 with a percent sign appended; null or empty stays empty
                        // rather than becoming "%".
                        formatted = formatSignedPrice(value) + "%";
                    }
                }
                break;

                case 5: {
                    if (value != null && !value.isEmpty()) {
                        Long valueL = Long.parseLong(value);
                        // Type 5 prints a grouped whole number, and Long.MIN_VALUE is shown as 0.
                        if(valueL == Long.MIN_VALUE){
                            valueL = 0L;
                        }
                        formatted = integerFormat.format(valueL);
                    }
                }
                break;

                case 6: {
                    if (value != null && !value.isEmpty()) {
                        Long valueL = Long.parseLong(value);
                        // Type 6 shows a signed single decimal; "-75" gives -7.5.
                        dPrice = valueL / 10.;
                        if (dPrice == 0 || valueL == 0x80000000) {
                            formatted = "0.0";
                        } else {
                            formatted = signedDecimal1Format.format(dPrice);
                        }
                    }
                }
                break;

                case 7: {
                    if (value != null && !value.isEmpty()) {
                        Long valueL = Long.parseLong(value);
                        if(valueL == Long.MIN_VALUE){
                            valueL = 0L;
                        }
                        // Integer division truncates toward zero, so "-150" gives -1 and "99"
                        // gives 0, which prints without a sign.
                        valueL = valueL/100;
                        if (valueL == 0) {
                            formatted = "0";
                        } else {
                            formatted = signedIntegerFormat.format(valueL);
                        }
                    }
                }
                break;

                // unknown types return the value unchanged
                default: {
                    // A null value comes back as null here, unlike in the numbered types.
                    formatted = value;
                }
                break;
            }
        }

        return formatted;
    }

    public static String formatWithDecimals(String value, byte type, byte decimals) {
        Double dPrice;
        Long valueL;

        String formatted = "";
        // Counts 0, 1, 2 and 4 ignore the decimals argument and use formatByType's fixed formats.
        // Any other count is handled only for types 0 and 3, and other types give an empty string.
        if (decimals == 0 || decimals == 1 ||
                decimals == 2 || decimals == 4) {
            formatted = formatByType(value, type);
        } else {
            switch (type) {
                case 0: {
                    // A DecimalFormat built with no arguments takes the default locale's pattern
                    // and symbols, so grouping and separators follow the device locale in this
                    // branch.
                    DecimalFormat format = new DecimalFormat();
                    format.setPositivePrefix("");
                    format.setMinimumFractionDigits(decimals);
                    format.setMaximumFractionDigits(decimals);

                    if (value != null && !value.isEmpty()) {
                        dPrice = Long.parseLong(value) / 100.;
                        formatted = format.format(dPrice);
                    }
                }
                break;

                case 3: {
                    DecimalFormat format = new DecimalFormat();
                    format.setPositivePrefix("+");
                    format.setNegativePrefix("-");
                    format.setMinimumFractionDigits(decimals);
                    format.setMaximumFractionDigits(decimals);

                    if (value != null && !value.isEmpty()) {
                        valueL = Long.parseLong(value);
                        dPrice = valueL / 100.;
                        // Zero prints with the requested decimals but no plus sign; with three
                        // decimals it gives 0.000 in a locale that uses a period.
                        if (dPrice == 0 || valueL == 0x80000000) {
                            format.setPositivePrefix("");
                            formatted = format.format(0L);
                        } else {
                            formatted = format.format(dPrice);
                        }
                    }
                }
                break;
            }
        }

        return formatted;
    }

    public static double parseDoubleOrNaN(String value) {
        try {
            // Double.parseDouble throws NullPointerException on null, and that is caught as well,
            // so null also gives NaN.
            return Double.parseDouble(value);
        } catch(Exception e) {
            return Double.NaN;
        }
    }

    public static long parseLongOrZero(String value) {
        try {
            // Null, empty, non-numeric or out-of-range text all give 0, so a real zero cannot be
            // told apart from a failure.
            return Long.parseLong(value);
        } catch(Exception e) {
            return 0;
        }
    }
}
