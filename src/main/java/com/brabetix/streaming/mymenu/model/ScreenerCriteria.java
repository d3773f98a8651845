/*
 * Describes one screener filter and renders it as display text. getCriteriaFullDetail shows either
 * a range or an operator followed by one value, then the unit. formatCriteria formats each value
 * according to data_type, and getFormat builds the decimal pattern from decimal_digit.
 * getOperation and the type checks choose the operator wording.
 */
package com.brabetix.streaming.mymenu.model;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ScreenerCriteria implements Serializable {

    public String tag,
            description,
            operation,
            data_type,
            value1,
            value2,
            unit,
            short_name;

    public int decimal_digit = 2;

    /**
     * Range example with DECIMAL data, 2 digits, value1 "5", value2 "10" and unit "x": the result
     * is "5.00 - 10.00 x". With value2 empty and operation "GT", value1 "10" and unit "%", the
     * result is "> 10.00%".
     */
    public String getCriteriaFullDetail() {
        String criteriaFullDetail = "";

        if (value2 != null && value2.length() > 0) {
            criteriaFullDetail += formatCriteria(value1) + " - " + formatCriteria(value2);
        } else {
            criteriaFullDetail += getOperation();
            criteriaFullDetail += formatCriteria(value1);
        }

        // This also writes the empty string back into the field. A null or empty unit still
        // appends a single trailing space.
        if (unit == null) unit = "";
        criteriaFullDetail += unit.equals("%") ? unit : " " + unit;

        return criteriaFullDetail;
    }

    /**
     * An unknown operation, or EQ on boolean or date data, returns "". LT and GT never switch to
     * word forms.
     */
    public String getOperation() {
        if ("LT".equals(operation)) {
            return "< ";
        } else if ("LE".equals(operation)) {
            if (isTypeDate()) {
                return "Before ";
            } else {
                return "<= ";
            }
        } else if ("GT".equals(operation)) {
            return "> ";
        } else if ("GE".equals(operation)) {
            if (isTypeDate()) {
                return "After ";
            } else {
                return ">= ";
            }
        } else if ("EQ".equals(operation)) {
            if (!isTypeBoolean() && !isTypeDate()) {
                return "= ";
            }
        }
        return "";
    }

    public String formatCriteria(String travelCriteria) {

        String criteria = "";
        if ("DECIMAL".equalsIgnoreCase(data_type)) {
            // Throws NumberFormatException for non-numeric text, and NullPointerException for
            // null.
            double decimalCriteria = Double.parseDouble(travelCriteria);
            criteria = getFormat().format(decimalCriteria);
        } else if ("TIMESTAMP".equalsIgnoreCase(data_type)) {
            // The value is read as epoch seconds and scaled to milliseconds. The day is formatted
            // in the device's default time zone.
            long tmpLong = Long.parseLong(travelCriteria);
            Date date = new Date(tmpLong * 1000L);
            criteria = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(date);
        } else if ("BOOLEAN".equals(data_type)) {
            // Only "1" shows TRUE; every other value shows FALSE.
            criteria = travelCriteria.equals("1") ? "TRUE" : "FALSE";
        } else {
            criteria = travelCriteria;
        }
        return criteria;
    }

    /**
     * decimal_digit 2 builds "#,##0.00", so 1234.5 renders as "1,234.50". A value of 0 or less
     * leaves "#,##0" with no fraction.
     */
    public DecimalFormat getFormat() {
        String pattern = "#,##0";
        for (int i = 1; i <= decimal_digit; ++i) {
            pattern += (i == 1) ? ".0" : "0";
        }
        return new DecimalFormat(pattern);
    }

    public boolean isTypeDate() {
        return "TIMESTAMP".equalsIgnoreCase(data_type);
    }

    public boolean isTypeBoolean() {
        return "BOOLEAN".equalsIgnoreCase(data_type);
    }
}
