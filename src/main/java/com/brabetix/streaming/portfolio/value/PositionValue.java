package com.brabetix.streaming.portfolio.value;

import android.widget.TextView;

import com.brabetix.streaming.theme.ThemeManager.ComponentColorKey;
import com.brabetix.streaming.util.ColorUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Holds a single row value for position value listing.
 * Contains day and total values.
 */
public final class PositionValue {

    // Singleton instances for total rows
    public static final PositionValue dayRow = new PositionValue();
    /**
     * Shared rows: dayRow shows the day and All columns, and totalRow shows the day and total
     * columns.
     */
    public static final PositionValue totalRow = new PositionValue();

    static {
        dayRow.showDay = true;
        dayRow.showAll = true;
        totalRow.showDay = true;
        totalRow.showTotal = true;
    }

    public final DecimalFormat format = new DecimalFormat();

    /** Row label */
    public String label;

    /** Display day value column */
    public boolean showDay;
    /** Display total value column */
    public boolean showTotal;
    /** Display combined (All) value column */
    public boolean showAll;

    /** Day gain/loss amount */
    public double dayGain;
    /** Day total value */
    public double dayValue;
    /** Day total cost */
    public double dayCost;

    /** Total gain/loss amount */
    public double totalGain;
    /** Total value */
    public double totalValue;
    /** Total cost */
    public double totalCost;

    public PositionValue() {
        format.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));
        format.setGroupingSize(3);
        format.setMinimumFractionDigits(2);
        format.setMaximumFractionDigits(2);
    }

    /**
     * Calculates day gain percentage.
     *
     * @return day return as percentage 0.0 if no cost
     */
    public double dayGainPercent() {
        // A zero or negative cost gives 0 instead of dividing. For example, a gain of 50 on a cost
        // of 1000 gives 5.0.
        return dayCost > 0 ? dayGain / dayCost * 100 : 0;
    }

    /**
     * Calculates total gain percentage.
     *
     * @return total return as percentage 0.0 if no cost
     */
    public double totalGainPercent() {
        // Same rule as dayGainPercent, applied to the total figures.
        return totalCost > 0 ? totalGain / totalCost * 100 : 0;
    }

    public static void applyChangeColor(TextView label, double value) {
        // Zero maps to unchange. NaN compares unequal to zero and not greater, so it takes the
        // loser colour.
        String key = value != 0
                ? value > 0
                ? ComponentColorKey.gainer.toString()
                : ComponentColorKey.loser.toString()
                : ComponentColorKey.unchange.toString();
        ColorUtil.setTextColor(label, key);
    }

    // Utility
    public static String signPrefix(double v) {
        // Negatives carry their own minus sign, and zero gets none.
        return v > 0 ? "+" : "";
    }
}
