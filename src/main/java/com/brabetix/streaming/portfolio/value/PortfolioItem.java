/*
 * Wraps one PortfolioMessage as a portfolio list row, with its own number formats and
 * BlinkAnimator. compareTo orders rows by symbol then nvdrFlag with nulls first, while the static
 * comparators order by symbol, actualVolume, profit or percentProfit and expect a non-null
 * message. changeLabel maps a value's sign to a theme colour key, which applyChangeColor hands to
 * ColorUtil. refreshIndicator adds a view to the animator only while showIndicator is set.
 */
package com.brabetix.streaming.portfolio.value;

import android.widget.TextView;

import com.brabetix.r2d2.message.PortfolioMessage;
import com.brabetix.streaming.theme.ThemeManager.ComponentColorKey;
import com.brabetix.streaming.util.BlinkAnimator;
import com.brabetix.streaming.util.ColorUtil;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Comparator;
import java.util.Locale;

/**
 * Represents a single portfolio item in the portfolio list.
 */
public final class PortfolioItem implements Serializable, Comparable {

    public final DecimalFormat priceFormat;
    public final DecimalFormat wholeFormat;
    private final BlinkAnimator cache;

    /** Portfolio message data */
    public PortfolioMessage message;
    public String code;
    /** Custom label/name */
    public String label;
    /** Note/comment for this item */
    public String note;
    /** True if the row may blink on a change */
    public boolean showIndicator;
    public boolean selected;

    public PortfolioItem() {
        priceFormat = new DecimalFormat();
        priceFormat.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));
        priceFormat.setGroupingSize(3);
        priceFormat.setMinimumFractionDigits(2);
        priceFormat.setMaximumFractionDigits(2);

        wholeFormat = new DecimalFormat();
        wholeFormat.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));
        wholeFormat.setGroupingSize(3);
        wholeFormat.setMinimumFractionDigits(0);
        wholeFormat.setMaximumFractionDigits(0);

        cache = new BlinkAnimator();
    }

    @Override
    public int compareTo(Object o) {
        final PortfolioItem another = (PortfolioItem) o;
        // A missing message or symbol sorts before a present one. Equal symbols fall back to nvdrFlag.
        int value = compareNullable(message == null ? null : message.symbol,
                another.message == null ? null : another.message.symbol);
        if (value == 0) {
            value = compareNullable(message == null ? null : message.nvdrFlag,
                    another.message == null ? null : another.message.nvdrFlag);
        }
        return value;
    }

    /**
     * Null counts as smaller than any value and two nulls are equal; e.g. (null, "A") gives -1 and
     * ("A", null) gives 1.
     */
    private static <T extends Comparable<T>> int compareNullable(T a, T b) {
        if (a == null) {
            return b == null ? 0 : -1;
        }
        return b == null ? 1 : a.compareTo(b);
    }

    public boolean hasChange() {
        // True only when the message is not marked N/A and marketPrice differs from zero by more
        // than 0.00001, so tiny rounding residue counts as no change.
        return !message.showNA && Math.abs(message.marketPrice) > 1E-5;
    }

    @Override
    public String toString() {
        return message.toString();
    }

    public void setPriceText(TextView label) {
        // Writes message.currentVolume grouped in threes with no decimals, e.g. 1234567 becomes
        // 1,234,567.
        label.setText(wholeFormat.format(message.currentVolume));
    }

    public void refreshIndicator(final TextView valueLabel) {
        if (showIndicator) {
            // Only adds the view to this item's animator; nothing in this class calls start on it.
            cache.addBlinkView(valueLabel);
        }
    }

    public static void applyChangeColor(TextView label, double value) {
        ColorUtil.setTextColor(label, changeLabel(value));
    }

    public static String changeLabel(double value) {
        // Zero maps to unchange, positive to gainer, and negative or NaN to loser.
        return value != 0
                ? value > 0
                ? ComponentColorKey.gainer.toString()
                : ComponentColorKey.loser.toString()
                : ComponentColorKey.unchange.toString();
    }

    // Comparators
    public static Comparator sortBySymbol(final boolean asc) {
        // Computed once per comparator; 1 keeps ascending order and -1 reverses it. Each
        // comparator below reads message fields directly, so every item being sorted needs a
        // non-null message.
        int key = asc ? 1 : -1;
        return new Comparator() {
            public int compare(Object obj, Object another) {
                final PortfolioItem one = (PortfolioItem) obj;
                final PortfolioItem two = (PortfolioItem) another;
                // Symbols compare case-sensitively through String.compareTo, so uppercase letters
                // sort before lowercase ones.
                return key * one.message.symbol.compareTo(two.message.symbol);
            }
        };
    }

    public static Comparator sortByVolume(final boolean asc) {
        int key = asc ? 1 : -1;
        return new Comparator() {
            public int compare(Object obj, Object another) {
                final PortfolioItem one = (PortfolioItem) obj;
                final PortfolioItem two = (PortfolioItem) another;
                return key * Long.compare(one.message.actualVolume, two.message.actualVolume);
            }
        };
    }

    public static Comparator sortByValue(final boolean asc) {
        int key = asc ? 1 : -1;
        return new Comparator() {
            public int compare(Object obj, Object another) {
                final PortfolioItem one = (PortfolioItem) obj;
                final PortfolioItem two = (PortfolioItem) another;
                // sortByValue orders by message.profit, and sortByChange below orders by
                // message.percentProfit.
                return key * Double.compare(one.message.profit, two.message.profit);
            }
        };
    }

    public static Comparator sortByChange(final boolean asc) {
        int key = asc ? 1 : -1;
        return new Comparator() {
            public int compare(Object obj, Object another) {
                final PortfolioItem one = (PortfolioItem) obj;
                final PortfolioItem two = (PortfolioItem) another;
                return key * Double.compare(one.message.percentProfit, two.message.percentProfit);
            }
        };
    }

    // Utility
    public static String signPrefix(double v) {
        return v > 0 ? "+" : "";
    }
}
