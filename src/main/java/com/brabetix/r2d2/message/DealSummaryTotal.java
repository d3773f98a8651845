/*
 * Holds account-level deal summary totals and exposes them through SummaryRecord. The label is the
 * account number, the fees are fee plus VAT, and the amount is net paid or received.
 */
package com.brabetix.r2d2.message;

public final class DealSummaryTotal implements SummaryRecord {

    public String accountNo;

    /**
     * JSON-built totals keep "_TOTAL", while streamed totals overwrite it with the total record's
     * first field.
     */
    public String symbol = "_TOTAL";
    public long volume = 0;
    public double netBuyAmount = 0.0D;
    public double netSellAmount = 0.0D;
    public double totalFeeAmount = 0.0D;
    public double vatAmount = 0.0D;
    /**
     * Not computed here. StreamingResponse sets it to totalFeeAmount plus vatAmount for streamed
     * data, or to total brokerage fee plus total VAT for JSON.
     */
    public double feeAndVat = 0.0D;
    public double netPaidReceived = 0.0D;
    public double settlementFee = 0.0;

    @Override
    public final String toString() {
        return "StreamingSeosDealSummaryTotal{symbol='" + this.symbol + '\'' + ", volume=" + this.volume + ", netBuyAmount="
                + this.netBuyAmount + ", netSellAmount=" + this.netSellAmount + ", totalFeeAmount=" + this.totalFeeAmount + ", vatAmount="
                + this.vatAmount + ", feeAndVat=" + this.feeAndVat + ", netPaidReceived=" + this.netPaidReceived + ", settlementFee="
                + this.settlementFee + ", accountNo='" + this.accountNo + '\'' + '}';
    }

    @Override
    public final String getLabel() {
        return this.accountNo;
    }

    @Override
    public final double getFees() {
        return this.feeAndVat;
    }

    @Override
    public final double getAmount() {
        return this.netPaidReceived;
    }
}
