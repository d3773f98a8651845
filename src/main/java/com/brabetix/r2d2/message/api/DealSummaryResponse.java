/*
 * Bundles DealSummary lines with stored totals for fees, VAT, and paid and received amounts, plus
 * trade and settlement dates as strings. The totals are not summed from dealSummaryList. The
 * getter hands out the list itself, so changes a caller makes to it are never reflected in the
 * totals.
 */
package com.brabetix.r2d2.message.api;

import java.util.List;

public class DealSummaryResponse {
    /**
     * Null when never assigned, so callers should handle both a null and an empty list.
     */
    private List<DealSummary> dealSummaryList;
    private double netPaidReceived;
    /**
     * Dates are plain strings that are never parsed here, so their format is whatever was stored.
     */
    private String settlementDate;
    private double settlementFee;
    private double totalBrokerageFee;
    private double totalClearingFee;
    private double totalFeeInclVat;
    private double totalPaid;
    private double totalReceived;
    private double totalTradingFee;
    private double totalVat;
    private String tradeDate;
    
    public DealSummaryResponse() {
    }

    public List<DealSummary> getDealSummaryList() {
        return dealSummaryList;
    }

    public double getNetPaidReceived() {
        return netPaidReceived;
    }

    public String getSettlementDate() {
        return settlementDate;
    }

    public double getSettlementFee() {
        return settlementFee;
    }

    public double getTotalBrokerageFee() {
        return totalBrokerageFee;
    }

    public double getTotalClearingFee() {
        return totalClearingFee;
    }

    public double getTotalFeeInclVat() {
        return totalFeeInclVat;
    }

    public double getTotalPaid() {
        return totalPaid;
    }

    public double getTotalReceived() {
        return totalReceived;
    }

    public double getTotalTradingFee() {
        return totalTradingFee;
    }

    public double getTotalVat() {
        return totalVat;
    }

    public String getTradeDate() {
        return tradeDate;
    }
}
