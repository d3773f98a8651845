/*
 * A plain holder of one summary: prices, volumes and values as ints, a status byte, a board byte,
 * a short lot size and seven labels. All fields are public and stay 0 or null until set.
 */
package com.brabetix.r2d2.message;

/**
 * Summary section of an AccountSummaryMessage, filled in wire order by its parser.
 */
public final class SummaryInfo {
    public int openPrice;
    public int highPrice;
    public int lowPrice;
    public int closePrice;
    public int prevClose;
    public int totalVolume;
    public int totalValue;
    public int buyVolume;
    public int sellVolume;
    public byte marketStatus;
    public byte boardType;
    public short lotSize;
    public String label1;
    public String label2;
    public String label3;
    public String label4;
    public String label5;
    public String label6;
    public String label7;
}
