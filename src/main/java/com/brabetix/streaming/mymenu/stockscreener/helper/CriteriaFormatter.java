/*
 * Turns screener criteria into display text and maps between quick-search labels, operation codes
 * and symbols. formatCriteria chooses a layout by data type: timestamps show a Before or After
 * label and a date, and booleans show TRUE or FALSE. Other types show either a range "a - b" when
 * value2 is present, or a symbol followed by the value. The unit is always appended last.
 * formatValue performs the per-type conversion, and createDecimalFormat builds the number pattern
 * for a given count of decimal digits.
 */
package com.brabetix.streaming.mymenu.stockscreener.helper;

import com.brabetix.streaming.mymenu.stockscreener.model.Criteria;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class CriteriaFormatter {

    /**
     * Keep the index order GE, LE, GT, LT, EQ, BT; toOperationCode and toOperationSymbol test the
     * entries by position.
     */
    public static String[] operationLabels = new String[]{
            "More than or equal", // GE
            "Less than or equal" // LE
            , "More than", "Less than"
            , "Equal", "Between"};

    /**
     * This array runs parallel to operationLabels. toOperationSymbol returns the entry at the
     * index of the matching label.
     */
    public static String[] operationSymbols = new String[]{
            "\u2265"    // GE
            , "\u2264"  // LE
            , ">"
            , "<"
            , "="
            , "Between"};

    /**
     * Index 0 pairs with LE and index 1 with GE, in both toBeforeAfterCode and toLabelFromCode.
     */
    public static String[] beforeAfterLabels = new String[]{
            "Before" // LE
            , "After"}; // GE

    public static String formatCriteria(Criteria criteria) {
        String criteriaStr = "";

        // The type is compared case-sensitively here, so a null type throws. A lower-case
        // "timestamp" falls to the last branch, where formatValue still converts it as a date.
        if (criteria.getData_type().equals("TIMESTAMP")) {
            // Only LE and GE produce a label; any other code adds an empty string and leaves a
            // leading space before the date.
            criteriaStr += toLabelFromCode(criteria.getOperation());
            criteriaStr += " " + formatValue(criteria.getValue1()
                    , criteria.getData_type()
                    , criteria.getDecimal_digit());
        } else if (criteria.getData_type().equals("BOOLEAN")) {
            criteriaStr += formatValue(criteria.getValue1()
                    , criteria.getData_type()
                    , criteria.getDecimal_digit());
        } else {
            // A non-empty value2 means a range, and the operation code is ignored. For example,
            // DECIMAL values 1000 and 2500 with 1 digit give "1,000.0 - 2,500.0" with English
            // number symbols.
            if (criteria.getValue2() != null && criteria.getValue2().length() > 0) {
                String value1 = criteria.getValue1();
                String value2 = criteria.getValue2();
                String dataType = criteria.getData_type();
                int decimalDigit = criteria.getDecimal_digit();
                value1 = formatValue(value1, dataType, decimalDigit);
                value2 = formatValue(value2, dataType, decimalDigit);
                criteriaStr += value1 + " - " + value2;
            } else {
                // toSymbolFromCode supplies its own spacing, so no space is added before the value
                // here.
                criteriaStr += toSymbolFromCode(criteria.getOperation());
                criteriaStr += formatValue(criteria.getValue1()
                        , criteria.getData_type()
                        , criteria.getDecimal_digit());
            }
        }
        String unit = criteria.getUnit();
        if (unit == null) {
            unit = "";
        }
        // A percent sign attaches directly, as in "5%". Any other unit gets a leading space, so a
        // null or empty unit leaves a single trailing space.
        unit = unit.equals("%") ? unit : " " + unit;
        criteriaStr += unit;

        return criteriaStr;
    }

    /**
     * Convert between quick search label to operation.
     *
     * @param quickSearchLabel an operation label
     * @return an operation code
     */
    public static String toOperationCode(String quickSearchLabel) {
        // An unknown or null label falls back to EQ.
        if (operationLabels[0].equals(quickSearchLabel)) {
            return "GE";
        } else if (operationLabels[1].equals(quickSearchLabel)) {
            return "LE";
        } else if (operationLabels[2].equals(quickSearchLabel)) {
            return "GT";
        } else if (operationLabels[3].equals(quickSearchLabel)) {
            return "LT";
        } else if (operationLabels[4].equals(quickSearchLabel)) {
            return "EQ";
        } else if (operationLabels[5].equals(quickSearchLabel)) {
            return "BT";
        }
        return "EQ";
    }

    public static String toOperationSymbol(String quickSearchLabel) {
        if (operationLabels[0].equals(quickSearchLabel)) {
            return operationSymbols[0];
        } else if (operationLabels[1].equals(quickSearchLabel)) {
            return operationSymbols[1];
        } else if (operationLabels[2].equals(quickSearchLabel)) {
            return operationSymbols[2];
        } else if (operationLabels[3].equals(quickSearchLabel)) {
            return operationSymbols[3];
        } else if (operationLabels[4].equals(quickSearchLabel)) {
            return operationSymbols[4];
        } else if (operationLabels[5].equals(quickSearchLabel)) {
            return operationSymbols[5];
        }
        // An unmatched label falls back to the GE symbol, while toOperationCode falls back to EQ.
        return operationSymbols[0];
    }

    /**
     * Convert between quick search label to operation.
     *
     * @param label an operation label
     * @return an operation code
     */
    public static String toBeforeAfterCode(String label) {
        if (beforeAfterLabels[0].equals(label)) {
            return "LE";
        } else if (beforeAfterLabels[1].equals(label)) {
            return "GE";
        }
        // Anything unmatched, including null, is treated as Before.
        return "LE";
    }

    public static String toSymbolFromCode(String operationCode) {
        // Spacing differs by code: EQ has none, BT and the fallback have spaces on both sides, and
        // the rest have one trailing space.
        if ("GE".equals(operationCode)) {
            return "\u2265 ";
        } else if ("LE".equals(operationCode)) {
            return "\u2264 ";
        } else if ("GT".equals(operationCode)) {
            return "> ";
        } else if ("LT".equals(operationCode)) {
            return "< ";
        } else if ("EQ".equals(operationCode)) {
            return "=";
        } else if ("BT".equals(operationCode)) {
            return " Between ";
        }
        return " = ";

    }

    public static String toLabelFromCode(String operationCode) {
        if ("LE".equals(operationCode)) {
            return beforeAfterLabels[0];
        } else if ("GE".equals(operationCode)) {
            return beforeAfterLabels[1];
        }

        // Only LE and GE map to before/after labels, so any other code gives no label.
        return "";
    }


    /**
     * DECIMAL and TIMESTAMP match case-insensitively, but BOOLEAN must match exactly. A null or
     * non-numeric value, other than an empty DECIMAL one, throws in the numeric branches.
     */
    private static String formatValue(String value, String dataType, int decimalDigit) {
        String result;
        // For example, 1234.5 with 2 digits formats as "1,234.50". A non-numeric string throws
        // NumberFormatException.
        if ("DECIMAL".equalsIgnoreCase(dataType)) {
            // An empty value shows empty, as the add request leaves it unset.
            result = "".equals(value) ? "" : createDecimalFormat(decimalDigit).format(Double.parseDouble(value));
        } else if ("TIMESTAMP".equalsIgnoreCase(dataType)) {
            // value is in seconds
            long millisec = Long.parseLong(value) * 1000;
            // Seconds times 1000 gives epoch milliseconds. The date is rendered in the default
            // time zone, so 86400 shows 02/01/1970 in UTC or any zone ahead of it.
            Date date = new Date(millisec);
            result = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(date);
        } else if ("BOOLEAN".equals(dataType)) {
            // Only exactly "1" reads as TRUE; "0", "true" and any other string read as FALSE, and
            // a null value throws.
            if (value.equals("1")) {
                result = "TRUE";
            } else {
                result = "FALSE";
            }
        } else {
            // Unrecognised types show the raw string unchanged.
            result = value;
        }
        return result;
    }

    public static DecimalFormat createDecimalFormat(int decimalDigit) {
        // The integer part is grouped with no decimals. Each digit adds one place, and the first
        // place brings the point: 0 gives "#,##0", 1 gives "#,##0.0" and 3 gives "#,##0.000". A
        // negative count also stays at "#,##0".
        String pattern = "#,##0";
        for (int i = 1; i <= decimalDigit; i++) {
            String separator = "0";
            if (i == 1) {
                separator = ".0";
            }
            pattern += separator;
        }
        return new DecimalFormat(pattern);
    }
}
