/*
 * Serializable bean pairing a stock symbol with an on/off flag. It is built empty through the
 * no-arg constructor and then filled with setters, and enable starts as false.
 */
package com.brabetix.streaming.data.message;

import java.io.Serializable;

public class StockSummaryAlert implements Serializable {
    private String symbol;
    private boolean enable;

    public StockSummaryAlert () {}

    public String getSymbol() {
        return symbol;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
