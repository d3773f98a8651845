package com.brabetix.r2d2.message;

import java.util.regex.Pattern;

/**
 * Quote snapshot parsed from one pipe-separated record; see parse for the two accepted layouts.
 */
public final class SecurityQuote {

    /**
     * An "M" suffix multiplies by one million, so "3M" gives 3,000,000. Plain digits are read as
     * they are; anything else throws NumberFormatException.
     */
    private static long parseVolume(String volume) {
        if (volume.endsWith("M")) {
            return Long.parseLong(volume.substring(0, volume.length() - 1)) * 1000000L;
        } else {
            return Long.parseLong(volume);
        }
    }

    private static String nullToEmpty(String value) {
        String result = "null".endsWith(value) ? "" : value;
        return result;
    }

    /**
     * Falls back to "THB" for "null" and for an empty value.
     */
    private static String parseCurrency(String value) {
        if ("null".endsWith(value)) {
            return "THB";
        }
        if (value == null) {
            return "THB";
        }
        if (value.length() == 0) {
            return "THB";
        }

        return value;
    }

    /**
     * Any unparsable value, including null, gives 0 instead of throwing.
     */
    private static double parseDoubleOrZero(String value) {
        try {
            return Double.parseDouble(value);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Accepts a short layout of 21 fields or a long one read up to field 33. Exceptions from
     * malformed numbers or too few fields propagate to the caller.
     */
    public static SecurityQuote parse(String content) {
        // Quoted because split takes a regex. Trailing empty fields are dropped, which changes the
        // length seen by the layout check below.
        String[] fields = content.split(Pattern.quote("|"));

        SecurityQuote quote = new SecurityQuote();
        quote.symbol = nullToEmpty(fields[0]);
        quote.board = nullToEmpty(fields[1]);
        quote.volume = parseVolume(fields[2]);
        quote.tradedValue = parseVolume(fields[3]);
        quote.openInterest = parseVolume(fields[4]);
        quote.openPrice = Double.parseDouble(fields[5]);
        quote.highPrice = Double.parseDouble(fields[6]);
        quote.lowPrice = Double.parseDouble(fields[7]);
        quote.closePrice = Double.parseDouble(fields[8]);
        quote.averagePrice = Double.parseDouble(fields[9]);
        quote.changePrice = Double.parseDouble(fields[10]);
        String bid = fields[11];
        // "-" marks no bid; hasBid tells a missing bid apart from a real price of 0.
        if ("-".equals(bid)) {
            quote.hasBid = false;
            quote.bidPrice = 0;
        } else {
            quote.hasBid = true;
            quote.bidPrice = Double.parseDouble(bid);
        }

        quote.bidVolume = Double.parseDouble(fields[12]);
        quote.askPrice = Double.parseDouble(fields[13]);
        quote.askVolume = Double.parseDouble(fields[14]);
        quote.lastVolume = Double.parseDouble(fields[15]);
        String offer = fields[16];
        // The same "-" convention applies to the offer side.
        if ("-".equals(offer)) {
            quote.hasOffer = false;
            quote.offerPrice = 0;
        } else {
            quote.hasOffer = true;
            quote.offerPrice = Double.parseDouble(offer);
        }

        quote.highestPrice = Double.parseDouble(fields[17]);
        quote.lowestPrice = Double.parseDouble(fields[18]);
        quote.bidCount = Integer.parseInt(fields[19]);
        quote.askCount = Integer.parseInt(fields[20]);
        // More than 22 fields selects the long layout.
        if (fields.length > 22) {
            quote.currencyCode = nullToEmpty(fields[21]);
            quote.exchangeCode = nullToEmpty(fields[22]);
            quote.currency = parseCurrency(fields[23]);
            quote.marketCap = Double.parseDouble(fields[24]);
            quote.sharesOutstanding = Double.parseDouble(fields[25]);
            quote.exchangeRate = Double.parseDouble(fields[26]);
            quote.highLimit = Double.parseDouble(fields[27]);
            quote.lowLimit = Double.parseDouble(fields[28]);
            quote.referencePrice = Double.parseDouble(fields[29]);
            // Only this field and marginCurrency tolerate non-numeric text.
            quote.referenceRate =  parseDoubleOrZero(fields[30]);
            quote.marginRate =     Double.parseDouble(fields[31]);
            quote.marginCurrency = parseDoubleOrZero(fields[32]);
            quote.marginValue =    Double.parseDouble(fields[33]);
        } else {
            // Short layout: currency defaults to "THB", and exchange rate, market cap and shares
            // outstanding default to 1 rather than 0.
            quote.currencyCode = "";
            quote.exchangeCode = "";
            quote.currency = "THB";
            quote.exchangeRate = 1;
            quote.marketCap = 1;
            quote.sharesOutstanding = 1;

            quote.highLimit = quote.lowPrice;
            quote.lowLimit = quote.closePrice;
            quote.referencePrice = quote.averagePrice;
            quote.referenceRate = quote.bidPrice;
            quote.marginRate = quote.askVolume;
            quote.marginCurrency = quote.offerPrice;
            quote.marginValue = quote.lowestPrice;
        }

        return quote;
    }

    /**
     * Security symbol.
     */
    public String symbol;
    /**
     * Board name.
     */
    public String board;
    /**
     * Volume of executed trades on current board.
     */
    public long volume;
    /**
     * Traded value on current board.
     */
    public long tradedValue;
    /**
     * Open interest.
     */
    public long openInterest;
    /**
     * Open price of security.
     */
    public double openPrice;
    /**
     * Highest traded price.
     */
    public double highPrice;
    /**
     * Lowest traded price.
     */
    public double lowPrice;
    /**
     * Closing price of security.
     */
    public double closePrice;
    /**
     * Average traded price.
     */
    public double averagePrice;
    /**
     * Price change.
     */
    public double changePrice;
    /**
     * The first bid price of security. If there is no bid price, bidPrice will
     * be 0.
     */
    public double bidPrice;
    /**
     * Indicate that there is a bid price or not.
     */
    public boolean hasBid;
    /**
     * The first bid volume.
     */
    public double bidVolume;
    /**
     * The first ask price of security.
     */
    public double askPrice;
    /**
     * The first offer volume.
     */
    public double askVolume;
    /**
     * Volume of last trade.
     */
    public double lastVolume;
    /**
     * The first offer price of security. If there is no offer price, offerPrice
     * will be 0.
     */
    public double offerPrice;
    /**
     * Indicate that there is an offer price or not.
     */
    public boolean hasOffer;
    /**
     * Highest price.
     */
    public double highestPrice;
    /**
     * Lowest price.
     */
    public double lowestPrice;
    /**
     * Total number of bid orders for the first bid price.
     */
    public int bidCount;
    /**
     * Total number of offer orders for the first ask price.
     */
    public int askCount;

    public String currencyCode;

    public String exchangeCode;

    /**
     * Currency, "THB" when missing.
     */
    public String currency;

    public double marketCap;

    public double sharesOutstanding;

    public double exchangeRate;

    public double highLimit;

    public double lowLimit;

    public double referencePrice;

    public double referenceRate;

    public double marginRate;

    public double marginCurrency;

    public double marginValue;
}
