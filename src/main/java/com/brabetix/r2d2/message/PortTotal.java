/*
 * Holds nine portfolio totals as public doubles with no behaviour of its own; code that fills it
 * sets each field directly.
 */
package com.brabetix.r2d2.message;

/**
 * Portfolio totals of a PortInfo response, copied from its "_TOTAL" SecurityQuote row.
 */
public final class PortTotal {
   public double closePrice;
   public double lowPrice;
   public double averagePrice;
   public double changePrice;
   public double bidPrice;
   public double lowestPrice;
   public double askVolume;
   public double lastVolume;
   public double offerPrice;
}
