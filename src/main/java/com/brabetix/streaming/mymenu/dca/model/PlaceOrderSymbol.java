/*
 * Mutable bean pairing one symbol with its per-round amount.
 */
package com.brabetix.streaming.mymenu.dca.model;

/**
 * One symbol of a DCA order with the amount in Baht bought each round.
 */
public class PlaceOrderSymbol {

    private String symbol;

    /**
     * Whole Baht as an int, 0 until set; no check rejects a zero or negative amount.
     */
    private int amount;

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
