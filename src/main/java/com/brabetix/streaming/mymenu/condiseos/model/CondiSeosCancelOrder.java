/*
 * Mutable pair of order number and symbol; both start null and are filled through the setters.
 */
package com.brabetix.streaming.mymenu.condiseos.model;

/**
 * One conditional order picked for cancelling: its order number and symbol.
 */
public class CondiSeosCancelOrder {

    private String orderNo;

    private String symbol;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }
}
