/*
 * Gives one per-stock line of a deal summary: side, stock, volume, average price, gross and net
 * amounts and the fee breakdown. All numeric fields are primitives, so an absent value reads as 0,
 * not null. Net amount is not computed from gross amount and fees; every value is returned exactly
 * as stored.
 */
package com.brabetix.r2d2.message.api;

public class DealSummary {
    private double allFeeInclVat;
    private double avgPrice;
    private double brokerageFee;
    private double clearingFee;
    private double grossAmount;
    private double netAmount;
    private String side;
    private String stock;
    private double tradingFee;
    private double vat;
    /**
     * volume is a long count, while every money field is a double, so amounts carry floating-point
     * rounding.
     */
    private long volume;
    
    public DealSummary() {
    }

    public double getAllFeeInclVat() {
        return allFeeInclVat;
    }

    public double getAvgPrice() {
        return avgPrice;
    }

    public double getBrokerageFee() {
        return brokerageFee;
    }

    public double getClearingFee() {
        return clearingFee;
    }

    public double getGrossAmount() {
        return grossAmount;
    }

    public double getNetAmount() {
        return netAmount;
    }

    public String getSide() {
        return side;
    }

    public String getStock() {
        return stock;
    }

    public double getTradingFee() {
        return tradingFee;
    }

    public double getVat() {
        return vat;
    }

    public long getVolume() {
        return volume;
    }
}
