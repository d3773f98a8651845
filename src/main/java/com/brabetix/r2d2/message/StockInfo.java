/*
 * Parses one '|'-delimited stock reference record into a serializable holder of symbol,
 * classification, price, share counts, flags, names, identifiers and owner and issuer details.
 * parse reads each field by fixed position, passing text through nullToEmpty and share counts
 * through parseShares. Only the last three extras are optional.
 */
package com.brabetix.r2d2.message;

import java.io.Serializable;
import java.util.regex.Pattern;

/**
 * Contains information of the stock symbol.
 */
public final class StockInfo implements Serializable {

    /**
     * Needs at least 26 fields, indexes 0 to 25, or ArrayIndexOutOfBoundsException is thrown; a
     * non-numeric share count, decimals, rank or timestamp throws NumberFormatException.
     * String.split drops trailing empty fields, so empty extras just shorten the array.
     */
    public static StockInfo parse(String content) {
        String[] fields = content.split(Pattern.quote("|"));

        StockInfo stockInfo = new StockInfo();
        stockInfo.symbol = fields[0];
        stockInfo.market = nullToEmpty(fields[1]);
        stockInfo.sector = nullToEmpty(fields[2]);
        stockInfo.industry = nullToEmpty(fields[3]);

        // The label is set before parsing so that a numeric price keeps "Limit". If parsing
        // throws, the raw text becomes the label and the value is 0, e.g. "X" gives label "X" and
        // value 0.
        try {
            stockInfo.priceLabel = "Limit";
            stockInfo.priceValue = Double.parseDouble(fields[4]);
        } catch (Exception e) {
            stockInfo.priceLabel = fields[4];
            stockInfo.priceValue = 0;
        }

        stockInfo.listedShares = parseShares(fields[5]);
        // parseShares returns a long that is cast to int here, e.g. "1M" gives 1,000,000.
        stockInfo.boardLot = (int) parseShares(fields[6]);
        stockInfo.marketCap = parseShares(fields[7]);
        // Read as a double and truncated, so "2.0" and "2" both give 2.
        stockInfo.decimals = (int) Double.parseDouble(fields[8]);
        stockInfo.tradingStatus = nullToEmpty(fields[9]);
        stockInfo.currency = nullToEmpty(fields[10]);
        stockInfo.exchange = nullToEmpty(fields[11]);
        // Only exactly "Y" counts; "y" or empty text gives false.
        stockInfo.shortable = "Y".equals(fields[12]);
        stockInfo.marginable = "Y".equals(fields[13]);
        stockInfo.halted = false;

        stockInfo.nameEn = nullToEmpty(fields[14]);
        stockInfo.nameTh = nullToEmpty(fields[15]);
        stockInfo.isinCode =  nullToEmpty(fields[16]);
        stockInfo.cusip =  nullToEmpty(fields[17]);
        stockInfo.sedol =  nullToEmpty(fields[18]);
        stockInfo.rank =  Integer.parseInt(fields[19]);
        stockInfo.ownerName =  nullToEmpty(fields[20]);
        stockInfo.ownerCode =  nullToEmpty(fields[21]);
        stockInfo.issuerName =  nullToEmpty(fields[22]);
        stockInfo.issuerCode =  nullToEmpty(fields[23]);
        stockInfo.remarks =  nullToEmpty(fields[24]);
        stockInfo.timestamp = Long.parseLong(fields[25]);
        // When a trailing extra is absent or dropped by split, it defaults to empty text instead
        // of throwing.
        stockInfo.extraOne = fields.length > 26 ? nullToEmpty(fields[26]) : "";
        stockInfo.extraTwo = fields.length > 27 ? nullToEmpty(fields[27]) : "";
        stockInfo.extraThree = fields.length > 28 ? nullToEmpty(fields[28]) : "";

        return stockInfo;
    }

    /**
     * Stock symbol.
     */
    public String symbol;
    /*
     * Market
     */
    public String market;
    /*
     * Sector
     */
    public String sector;
    /*
     * Industry
     */
    public String industry;
    /*
     * Type of price; "Limit" when the price field is numeric, otherwise the
     * raw text of the field
     */
    public String priceLabel;
    /*
     * Price of stock, 0 when the price field is not numeric
     */
    public double priceValue;
    /*
     * Listed shares
     */
    public long listedShares;
    /*
     * Board lot volume
     */
    public int boardLot;
    /*
     * Market capitalization
     */
    public long marketCap;
    /*
     * No. of decimal places
     */
    public int decimals;
    /*
     * Trading status
     */
    public String tradingStatus;
    /*
     * Currency code
     */
    public String currency;
    /*
     * Exchange code
     */
    public String exchange;
    /*
     * true when the message flag is "Y".
     */
    public boolean shortable;
    /*
     * true when the message flag is "Y".
     */
    public boolean marginable;
    /*
     * Always false when parsed from a message.
     */
    public boolean halted;

    public String nameEn;
    public String nameTh;
    public String isinCode;
    public String cusip;
    public String sedol;
    public int rank;
    public String ownerName;
    public String ownerCode;
    public String issuerName;
    public String issuerCode;
    public String remarks;
    public long timestamp;
    public String extraOne;
    public String extraTwo;
    public String extraThree;

    /**
     * A trailing M multiplies by one million, so "5M" yields 5,000,000; otherwise the text must be
     * a plain integer. Unlike DealSummaryItem, a single space is not accepted and throws
     * NumberFormatException.
     */
    private static long parseShares(String shares) {
        if (shares.endsWith("M")) {
            return Long.parseLong(shares.substring(0, shares.length() - 1)) * 1000000L;
        } else {
            return Long.parseLong(shares);
        }
    }

    /**
     * The literal text null becomes empty, so missing values read as "" rather than the word null.
     */
    private static String nullToEmpty(String value) {
        String result = "null".endsWith(value) ? "" : value;
        return result;
    }
}
