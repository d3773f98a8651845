/*
 * Write-only holder that identifies one order to cancel by symbol, order number, sequence number
 * and trade date; the values are stored as given, with no parsing or checks.
 */
package com.brabetix.streaming.request.value;

public class CancelOrderDgw {
    private String symbol;
    private String orderNo;
    private String sequenceNo;
    private String tradeDate;

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setSequenceNo(String sequenceNo) {
        this.sequenceNo = sequenceNo;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setTradeDate(String tradeDate) {
        this.tradeDate = tradeDate;
    }
}
