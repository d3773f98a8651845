package com.brabetix.streaming.portfolio.value;

import com.brabetix.r2d2.message.SummaryRecord;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

/**
 * Holds a single row value for deal summary listing.
 * Can represent a data row, a total row, or a header row
 */
public final class DealSumValue {

    // Singleton instances for aggregate rows
    public static final DealSumValue subtotalRow = new DealSumValue();
    /**
     * Shared aggregate rows with no dealSummary. Keep them out of sumDealValues.
     */
    public static final DealSumValue totalRow = new DealSumValue();

    static {
        // These rows are marked with isSubtotal and isTotal. The separate total field stays false.
        subtotalRow.header = true;
        subtotalRow.isSubtotal = true;
        totalRow.header = true;
        totalRow.isTotal = true;
    }

    public final DecimalFormat format = new DecimalFormat();

    /** Marks this as a header row (vs data) */
    public boolean header;
    /** Marks this as a total row */
    public boolean total;
    /** Marks this as a subtotal row */
    public boolean isSubtotal;
    /** Marks this as a grand total row */
    public boolean isTotal;
    /** The deal summary record for data rows */
    public SummaryRecord dealSummary;

    public DealSumValue() {
        // US symbols give comma grouping and a dot decimal on any device locale, e.g. 1234.5 shows
        // as "1,234.50".
        format.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));
        format.setGroupingSize(3);
        format.setMinimumFractionDigits(2);
        format.setMaximumFractionDigits(2);
    }

    /**
     * Sums the deal amounts from a list of DealSumValue items.
     *
     * @return total amount NaN if no data
     */
    public static double sumDealValues(List<DealSumValue> list) {
        // A null or empty list gives NaN, which differs from a real zero sum.
        if (list == null || list.size() == 0) {
            return Double.NaN;
        }
        double total = 0;
        for (DealSumValue value : list) {
            // Every entry needs a non-null dealSummary, or this throws NullPointerException.
            total += value.dealSummary.getAmount();
        }
        return total;
    }

    @Override
    public String toString() {
        return "DealsumACSumValue{" +
                "header=" + header +
                ", total=" + total +
                ", dealSummary=" + dealSummary +
                '}';
    }

    // Utility
    public static String signPrefix(double v) {
        // Negatives already print their own minus sign, and zero gets no prefix.
        return v > 0 ? "+" : "";
    }
}
