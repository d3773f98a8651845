/*
 * Adds one mutable int to the inherited symbol data; it defaults to 0 and the setter accepts any
 * int unchecked.
 */
package com.brabetix.streaming.mymenu.model;

/**
 * A symbol picked for a DCA plan: its initial-data figures plus the amount the user enters for
 * it (0 until entered).
 */
public class DCAInitialDataSymbolUI extends DCAInitialDataSymbol {
    private int amount;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
