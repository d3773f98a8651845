/*
 * Flattens one order's status into a serializable record of public fields. It is filled either
 * from an OrderStatus object by fromOrderStatus, or from a '|'-separated text line by parse. Both
 * paths turn missing text into empty strings. Both keep a price only for orders whose normalized
 * price type is empty, and zero it for market-style and auction types.
 */
package com.brabetix.r2d2.message;

import com.brabetix.r2d2.message.api.OrderStatus;
import com.brabetix.r2d2.util.Formats;

import java.io.Serializable;
import java.util.Date;
import java.util.regex.Pattern;

public final class OrderStatusMessage implements Serializable {

    public int version;

    public String symbol;

    public String orderNo;
    public String time;
    public String side;
    public double price;
    public String priceType;
    public long volume;
    public long matched;
    public long balance;
    public String showOrderStatus;
    public long cancelled;
    public boolean cancellable;
    public int sequenceNumber;
    public String accountNo;
    public String orderNoSeos;
    public String orderNoFis;
    public String tradeDate;
    public String nvdrFlag;
    public boolean canChangePriceVol;
    public boolean changed;

    /**
     * Starts as empty, so isSpecialOrder is false until a type is set.
     */
    public String specialOrderType = "";

    /**
     * Copies the source field by field, with null strings becoming empty. The time, side and price
     * type are normalized into the short forms that parse also produces.
     */
    public static OrderStatusMessage fromOrderStatus(String accountType, OrderStatus v) {
        OrderStatusMessage flat = new OrderStatusMessage();

        flat.orderNo = nonNullOrEmpty(v.getOrderNo());
        flat.nvdrFlag = nonNullOrEmpty(v.getNvdrFlag());
        flat.symbol = nonNullOrEmpty(v.getSymbol());
        String time;
        // For account type SEOS, the trade time is parsed as a zoned timestamp and reduced to
        // HH:mm:ss, falling back to the entry time when there is no trade time. A null parse
        // result ends up as an empty time. Other account types copy the raw text unchanged.
        if ("SEOS".equals(accountType)) {
            if (v.getTradeTime() != null) {
                Date tradeTime = Formats.parseDate(v.getTradeTime(), "yyyy-MM-dd'T'HH:mm:ssZ");
                time = tradeTime == null ? null : Formats.formatDate(tradeTime, "HH:mm:ss");;
            } else {
                Date entryTime = Formats.parseDate(v.getEntryTime(), "yyyy-MM-dd'T'HH:mm:ssZ");;
                time = entryTime == null ? null : Formats.formatDate(entryTime, "HH:mm:ss");;
            }
        } else {
            time = v.getTradeTime() != null ? v.getTradeTime() : v.getEntryTime();
        }
        flat.time = nonNullOrEmpty(time);

        // B, S, C, H
        String side;
        String orderSide = v.getSide();
        // A null or unrecognized side becomes an empty string rather than an error.
        if (orderSide != null) {
            switch (orderSide) {
                case "BUY":
                    side = "B";
                    break;
                case "SELL":
                    side = "S";
                    break;
                case "COVER_BUY":
                    side = "C";
                    break;
                case "SHORT_SELL":
                    side = "H";
                    break;
                default:
                    side = "";
                    break;
            }
        } else {
            side = "";
        }
        flat.side = side;

        String priceType;
        String orderPriceType = v.getPriceType();
        if (orderPriceType != null) {
            // Long and short spellings collapse to one code, e.g. MARKET and MP-MKT both become
            // MP-MKT. Any other value, limit orders included, becomes an empty string.
            switch (orderPriceType) {
                case "MP":
                case "SPECIAL_MARKET":
                    priceType = "MP";
                    break;
                case "MP-MKT":
                case "MARKET":
                    priceType = "MP-MKT";
                    break;
                case "MP-MTL":
                case "MARKET_TO_LEVEL":
                    priceType = "MP-MTL";
                    break;
                case "ATO":
                    priceType = "ATO";
                    break;
                case "ATC":
                    priceType = "ATC";
                    break;
                default: // LIMIT
                    priceType = "";
            }
        } else {
            priceType = "";
        }
        flat.priceType = priceType;

        // Example: a price type of ATO gives price 0, while a LIMIT order (empty price type) keeps
        // the source price.
        flat.price = priceType.isEmpty() ? v.getPrice() : 0;
        flat.volume = v.getVol();
        flat.matched = v.getMatched();
        flat.balance = v.getBalance();
        flat.cancelled = v.getCancelled();
        flat.showOrderStatus = nonNullOrEmpty(v.getShowOrderStatus());
        flat.cancellable = v.canCancel();
        flat.changed = false;
        flat.tradeDate = nonNullOrEmpty(v.getTradeDate());
        flat.sequenceNumber = v.getSequenceNumber();
        flat.accountNo = nonNullOrEmpty(v.getAccountNo());
        flat.orderNoSeos = nonNullOrEmpty(v.getOrderNoSeos());
        flat.orderNoFis = nonNullOrEmpty(v.getOrderNoFis());
        flat.canChangePriceVol = v.canChangePriceVol();
        flat.version = v.getVersion();
        flat.specialOrderType = nonNullOrEmpty(v.getSpecialOrderType());

        return flat;
    }

    public static OrderStatusMessage parse(String text) {
        // Fields are '|'-separated; columns 13, 17, 20, 23 and 24 are not read.
        String[] lines = text.split(Pattern.quote("|"));
        OrderStatusMessage message = new OrderStatusMessage();

        message.orderNo = parseText(lines[0]);
        message.nvdrFlag = parseText(lines[1]);
        message.symbol = parseText(lines[2]);
        message.time = parseText(lines[3]);
        message.side = parseText(lines[4]);

        // Column 5 is parsed as a double only when the price type column is empty. Otherwise the
        // price is 0 and the column is never read.
        String priceType = parseText(lines[11]);
        if (priceType == null || priceType.length() == 0)
            message.price = Double.parseDouble(lines[5]);
        else
            message.price = 0;

        message.volume = parseVolume(lines[6]);
        message.matched = parseVolume(lines[7]);
        message.balance = parseVolume(lines[8]);
        message.cancelled = parseVolume(lines[9]);
        message.showOrderStatus = parseText(lines[10]);
        message.priceType = priceType;
        // Only the exact text Y yields true; any other value yields false.
        message.cancellable = "Y".equals(parseText(lines[12]));
        message.changed = false;
        message.tradeDate = parseText(lines[14]);
        // A non-numeric sequence or version column throws NumberFormatException to the caller,
        // because only the last column is guarded.
        message.sequenceNumber = Integer.parseInt(lines[15]);
        message.accountNo = parseText(lines[16]);
        message.orderNoSeos = parseText(lines[18]);
        message.orderNoFis = parseText(lines[19]);
        message.canChangePriceVol = "Y".equals(parseText(lines[21]));
        message.version = Integer.parseInt(lines[22]);

        // Column 25 may be absent. The out-of-bounds read is caught and the type defaults to
        // empty.
        try {
            message.specialOrderType = parseText(lines[25]);
        } catch (ArrayIndexOutOfBoundsException e) {
            message.specialOrderType = "";
        }

        return message;
    }

    /**
     * True only for special order types S and T.
     */
    public final boolean isSpecialOrder() {
        return "S".equals(specialOrderType) || "T".equals(specialOrderType);
    }

    /**
     * Statuses AS and AT are hidden; every other value, the empty string included, is displayable.
     */
    public final boolean isDisplayable() {
        return !"AS".equals(showOrderStatus) && !"AT".equals(showOrderStatus);
    }

    /**
     * A single space means 0, and a trailing M means millions, so 5M gives 5,000,000. Any other
     * text must be a plain long or parsing throws.
     */
    private static long parseVolume(String text) {
        if (" ".equals(text))
            return 0L;
        if (text.endsWith("M"))
            return Long.parseLong(text.substring(0, text.length() - 1)) * 1000L * 1000L;
        return Long.parseLong(text);
    }

    /**
     * Returns an empty string when the column is a suffix of "null", such as "null" or an empty
     * column. Otherwise it returns the column unchanged.
     */
    private static String parseText(String text) {
        return "null".endsWith(text) ? "" : text;
    }

    @Override
    public final String toString() {
        return "(symbol,side,price) = " + symbol + ", " + side + ", " + price;
    }

    private static String nonNullOrEmpty(String text) {
        if (text != null) {
            return text;
        }
        return "";
    }
}
