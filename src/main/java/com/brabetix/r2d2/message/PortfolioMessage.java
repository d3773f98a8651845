/*
 * Flattens one portfolio holding into a serializable record, filled from a Portfolio object or
 * from a '|'-separated text line. In both paths, a not-available flag leaves the six valuation
 * fields from market price to realized profit at zero, while volumes, average price, flags and
 * rates are still copied. Neither path sets marginRate or liabilities, so they stay 0.0.
 */
package com.brabetix.r2d2.message;

import com.brabetix.r2d2.message.api.Portfolio;

import java.io.Serializable;
import java.util.regex.Pattern;

public final class PortfolioMessage implements Serializable {
    public String symbol;
    public String nvdrFlag;
    public double marketPrice;
    public double amount;
    public double marketValue;
    public double profit;
    public double percentProfit;
    public double realizeProfit;
    public long startVolume;
    public long currentVolume;
    public long actualVolume;
    public double averagePrice;
    public String flag;
    public String portFlag;
    public double marginRate;
    public double liabilities;
    public double commRate;
    public double vatRate;
    /**
     * When true, marketPrice, amount, marketValue, profit, percentProfit and realizeProfit are
     * left at 0 rather than read.
     */
    public boolean showNA = false;

    public static PortfolioMessage fromPortfolio(Portfolio p) {
        PortfolioMessage m = new PortfolioMessage();
        m.symbol = nonNullOrEmpty(p.getSymbol());
        m.nvdrFlag = nonNullOrEmpty(p.getNvdrFlag());
        m.showNA = p.isShowNA();
        if (!m.showNA) {
            m.marketPrice = p.getMarketPrice();
            m.amount = p.getAmount();
            m.marketValue = p.getMarketValue();
            m.profit = p.getProfit();
            m.percentProfit = p.getPercentProfit();
            m.realizeProfit = p.getRealizeProfit();
        }
        m.startVolume = p.getStartVolume();
        m.currentVolume = p.getCurrentVolume();
        m.actualVolume = p.getActualVolume();
        m.averagePrice = p.getAveragePrice();
        m.flag = nonNullOrEmpty(p.getFlag());
        m.portFlag = nonNullOrEmpty(p.getPortFlag());
        m.commRate = p.getCommissionRate();
        m.vatRate = p.getVatRate();
        return m;
    }

    public static PortfolioMessage parse(String text) {
        PortfolioMessage r = new PortfolioMessage();
        String[] cols = text.split(Pattern.quote("|"));
        r.symbol = parseText(cols[0]);
        r.nvdrFlag = parseText(cols[1]);
        // The text N/A in column 2 is the not-available marker. It gates columns 2 through 7, all
        // of which are then skipped.
        r.showNA = "N/A".equals(cols[2]);
        if (!r.showNA) {
            r.marketPrice = parseNumber(cols[2]);
            r.amount = parseNumber(cols[3]);
            r.marketValue = parseNumber(cols[4]);
            r.profit = parseNumber(cols[5]);
            r.percentProfit = parseNumber(cols[6]);
            r.realizeProfit = parseNumber(cols[7]);
        }
        // The volume columns are parsed as plain longs with no dash handling, so a dash there
        // throws NumberFormatException.
        r.startVolume = Long.parseLong(cols[8]);
        r.currentVolume = Long.parseLong(cols[9]);
        r.actualVolume = Long.parseLong(cols[10]);
        r.averagePrice = parseNumber(cols[11]);
        r.flag = parseText(cols[12]);
        r.portFlag = parseText(cols[13]);
        // Columns 14 and 15 are skipped; the rates come from columns 16 and 17.
        r.commRate = parseNumber(cols[16]);
        r.vatRate = parseNumber(cols[17]);
        return r;
    }

    private static double parseNumber(String text) {
        // A single dash stands for zero. Any other non-numeric text throws NumberFormatException.
        return "-".equals(text) ? 0 : Double.parseDouble(text);
    }

    private static String parseText(String text) {
        return "null".endsWith(text) ? "" : text;
    }

    @Override
    public final String toString() {
        return "StreamingSeosPortfolio{" +
                "symbol='" + symbol + '\'' +
                ", nvdrFlag='" + nvdrFlag + '\'' +
                ", marketPrice=" + marketPrice +
                ", amount=" + amount +
                ", marketValue=" + marketValue +
                ", profit=" + profit +
                ", percentProfit=" + percentProfit +
                ", realizeProfit=" + realizeProfit +
                ", startVolume=" + startVolume +
                ", currentVolume=" + currentVolume +
                ", actualVolume=" + actualVolume +
                ", averagePrice=" + averagePrice +
                ", flag='" + flag + '\'' +
                ", portFlag='" + portFlag + '\'' +
                ", marginRate=" + marginRate +
                ", liabilities=" + liabilities +
                ", commRate=" + commRate +
                ", vatRate=" + vatRate +
                ", showNA=" + showNA +
                '}';
    }

    private static String nonNullOrEmpty(String text) {
        if (text != null) {
            return text;
        }
        return "";
    }
}
