/*
 * Holds one row of an order book frame as filled by OrderBookMessage.parse; fields that the entry
 * type or flags leave out stay at zero.
 */
package com.brabetix.r2d2.message;

public final class OrderBookEntry {

    public byte kind;
    public byte subKind;
    public short id;

    public int price;
    public int volume;
    public int quantity;
    public short count;
    public int bidQty;
    public int askQty;
    public long turnover;
    public int openInterest;

    public long high;
    public long low;
    public int bidCount;
    public int askCount;
    public int tradeCount;

    public int lastVolume;
    public long lastPrice;
    public long closePrice;

    /**
     * Pads values below 10 with a leading zero, so 7 gives "07" and 12 gives "12".
     */
    public static String formatTwoDigits(byte source) {
        return (source < 10 ? "0" + source : String.valueOf(source));
    }
}
