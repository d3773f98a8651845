/*
 * Adds up a list of portfolio or holding entries into public totals (cost, market value, profit,
 * change and a profit percent), then writes those totals into TextViews. Each value is shown with
 * two decimals and US symbols, a leading "+" when it is positive, and a gain, loss or unchanged
 * text color. Each compute method first resets every total to zero, and the bind methods only read
 * the fields, so a compute call must come before binding. totalPercent always ends up as a copy of
 * profitPercent.
 */
package com.brabetix.streaming.portfolio.value;

import android.widget.TextView;

import com.brabetix.streaming.theme.ThemeManager;
import com.brabetix.streaming.util.ColorUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public final class PortfolioSummary2 {
    /**
     * The constructor sets US symbols, so the decimal mark is always "." whatever the device
     * locale. It also fixes the fraction digits at two, so 0.5 prints as "0.50" and 1.239 rounds
     * to two places.
     */
    final DecimalFormat formatter = new DecimalFormat();

    public double totalPercent;
    public double totalCost;
    public double totalMarketValue;
    public double totalProfit;
    public double profitPercent;
    public double totalChange;

    public PortfolioSummary2() {
        formatter.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));
        formatter.setGroupingSize(3);
        formatter.setMinimumFractionDigits(2);
        formatter.setMaximumFractionDigits(2);
    }

    /**
     * Returns "+" only for strictly positive values. Negative numbers already get their "-" from
     * the formatter, and zero gets no sign.
     */
    private static String signPrefix(double value) {
        if (value > 0) {
            return "+";
        }
        else {
            return "";
        }
    }

    public final void bindPercent(TextView term) {
        term.setText(String.format("%s%s", signPrefix(totalPercent), formatter.format(totalPercent)));
        colorByValue(term, totalPercent);
    }

    public final void bindCost(TextView term) {
        term.setText(formatter.format(totalCost));
    }

    public final void bindMarketValue(TextView term) {
        term.setText(formatter.format(totalMarketValue));
    }

    public final void bindProfit(TextView term) {
        final String sign = signPrefix(totalProfit);
        // The sign is added to both parts, so a profit of 150 at 2.5 percent shows "+150.00
        // (+2.50%)". A profit of -150 at -2.5 percent shows "-150.00 (-2.50%)".
        term.setText(String.format("%s (%s)", sign + formatter.format(totalProfit), sign + formatter.format(profitPercent) + "%"));
        colorByValue(term, totalProfit);
    }

    public final void bindChange(TextView term) {
        term.setText(String.format("%s%s", signPrefix(totalChange), formatter.format(totalChange)));
        colorByValue(term, totalChange);
    }

    private static void colorByValue(TextView term, double value) {
        // Only an exact 0 picks the unchanged color. Any tiny nonzero double still counts as a
        // gainer or a loser.
        final String colorUid = (value == 0) ? ThemeManager.ComponentColorKey.unchange.toString() : (value > 0) ? ThemeManager.ComponentColorKey.gainer.toString() : ThemeManager.ComponentColorKey.loser.toString();
        ColorUtil.setTextColor(term, colorUid);
    }

    /**
     * Only items whose hasChange() is true are counted. Cost and market value are summed as
     * absolute values. Each item's profit is added to both totalChange and totalProfit, so the two
     * end equal.
     */
    public final void computeTotals(List<PortfolioItem> items) {
        totalPercent = 0;
        totalCost = 0;
        totalMarketValue = 0;
        totalProfit = 0;
        profitPercent = 0;
        totalChange = 0;

        for (PortfolioItem item : items) {
            if (item.hasChange()) {
                totalCost += Math.abs(item.message.amount);
                totalMarketValue += Math.abs(item.message.marketValue);
                totalChange += item.message.profit;
                totalProfit += item.message.profit;
            }
        }

        // Costs below 0.0001 give 0 percent instead of a division by almost zero. Otherwise a
        // profit of 50 on a cost of 1000 gives 50 / 1000 * 100 = 5.0.
        if (Math.abs(totalCost) < 0.0001) {
            profitPercent = 0;
        }
        else {
            profitPercent = (totalProfit / Math.abs(totalCost)) * 100;
        }
        totalPercent = profitPercent;
    }

    /**
     * Every item is counted, with no hasChange filter. Market value always comes from closePrice.
     * isIntraDay chooses which message fields feed change, cost and profit.
     */
    public final void computeTotalsFromHoldings(List<HoldingItem> items, boolean isIntraDay) {
        totalPercent = 0;
        totalCost = 0;
        totalMarketValue = 0;
        totalProfit = 0;
        profitPercent = 0;
        totalChange = 0;

        for (HoldingItem item : items) {
            totalMarketValue += item.message.closePrice;
            if (isIntraDay) {
                totalChange += item.message.lowPrice;
                totalCost += item.message.averagePrice;
                totalProfit += item.message.changePrice;
            }
            else {
                totalChange += item.message.bidPrice;
                totalCost += item.message.lowestPrice;
                totalProfit += item.message.askVolume;
            }
        }

        if (Math.abs(totalCost) < 0.0001) {
            profitPercent = 0;
        }
        else {
            profitPercent = (totalProfit / Math.abs(totalCost)) * 100;
        }
        totalPercent = profitPercent;
    }
}
