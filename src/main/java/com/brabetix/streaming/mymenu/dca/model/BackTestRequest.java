/*
 * Plain mutable bean for one back-test request; each setter stores its argument unchanged, with no
 * check that frequency or duration is one of the listed labels.
 */
package com.brabetix.streaming.mymenu.dca.model;

/**
 * A back test of a DCA plan: the symbol, the amount bought each round, the frequency (MONTHLY or
 * WEEKLY) and the duration label (YTD, 1Y, 3Y, 5Y).
 */
public class BackTestRequest {
    private String symbol;
    /**
     * A long, unlike the int amount of PlaceOrderSymbol, and 0 when never set.
     */
    private long amount;
    private String frequency;
    private String duration;

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
