/*
 * Per-symbol figures for DCA, stored as strings and exposed through plain getters and setters. The
 * class is Serializable so instances can be written as a whole with Java serialization.
 */
package com.brabetix.streaming.mymenu.model;

import java.io.Serializable;

public class DCAInitialDataSymbol implements Serializable {
    private String symbol;
    /**
     * All figures are strings, so callers must parse them before doing any arithmetic.
     */
    private String capitalGain1Y;
    private String avg52w;
    private String percentWin;
    private String dividend1Y;

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getCapitalGain1Y() {
        return capitalGain1Y;
    }

    public void setCapitalGain1Y(String capitalGain1Y) {
        this.capitalGain1Y = capitalGain1Y;
    }

    public String getAvg52w() {
        return avg52w;
    }

    public void setAvg52w(String avg52w) {
        this.avg52w = avg52w;
    }

    public String getPercentWin() {
        return percentWin;
    }

    public void setPercentWin(String percentWin) {
        this.percentWin = percentWin;
    }

    public String getDividend1Y() {
        return dividend1Y;
    }

    public void setDividend1Y(String dividend1Y) {
        this.dividend1Y = dividend1Y;
    }
}
