/*
 * Write-only holder that identifies one order to cancel by symbol, order number and external order
 * number, stored as the given strings.
 */
package com.brabetix.streaming.request.value;

public class CancelOrderFis {
    private String symbol;
    private String orderNo;
    private String extOrderNo;

    public void setExtOrderNo(String extOrderNo) {
        this.extOrderNo = extOrderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }
}
