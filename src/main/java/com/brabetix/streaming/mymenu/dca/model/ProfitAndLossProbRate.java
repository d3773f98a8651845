/*
 * Mutable holder for one row that pairs a profit-and-loss rate, kept as a ready-made string, with
 * a probability stored as a double, plus a highlight flag and a sign flag.
 */
package com.brabetix.streaming.mymenu.dca.model;

public class ProfitAndLossProbRate {

    private boolean isHighlight;
    private String plRate;
    private double probRate;
    /**
     * Callers set this flag on its own, and nothing here derives it from plRate, so the two are
     * not tied together.
     */
    private boolean isPositivePLRate;

    public ProfitAndLossProbRate() {
    }

    public boolean isHighlight() {
        return isHighlight;
    }

    public void setHighlight(boolean highlight) {
        isHighlight = highlight;
    }

    public String getPlRate() {
        return plRate;
    }

    public void setPlRate(String plRate) {
        this.plRate = plRate;
    }

    public double getProbRate() {
        return probRate;
    }

    public void setProbRate(double probRate) {
        this.probRate = probRate;
    }

    public boolean isPositivePLRate() {
        return isPositivePLRate;
    }

    public void setPositivePLRate(boolean positivePLRate) {
        isPositivePLRate = positivePLRate;
    }
}
