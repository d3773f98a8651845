/*
 * Holds a warrant's computed figures as plain public fields, with a constructor that sets every
 * field except impliedVolatility and a toString for logging.
 */
package com.brabetix.streaming.util;

public final class WarrantData {
    public double effectiveGearing;
    public double intrinsicValue;
    public double breakEvenPrice;
    public String warrantStatus;
    public double allInPremium;
    public double gearingRatio;
    public double basis;
    /**
     * The constructors never set this field, so it stays 0.0 unless it is assigned directly.
     */
    public double impliedVolatility;

    public WarrantData() {
        // Defaults are all zeros with an empty status string rather than null, so warrantStatus is
        // never null after construction.
        this(0.0d, 0.0d, 0.0d, "", 0.0d, 0.0d, 0.0d);
    }

    public WarrantData(double effectiveGearing, double intrinsicValue, double breakEvenPrice, String warrantStatus, double allInPremium, double gearingRatio, double basis) {
        this.effectiveGearing = effectiveGearing;
        this.intrinsicValue = intrinsicValue;
        this.breakEvenPrice = breakEvenPrice;
        this.warrantStatus = warrantStatus;
        this.allInPremium = allInPremium;
        this.gearingRatio = gearingRatio;
        this.basis = basis;
    }

    @Override
    public final String toString() {
        // Produces "name = value" pairs joined by commas with no spaces, for example
        // "effectiveGearing = 0.0,intrinsicValue = 0.0,…". impliedVolatility is not included.
        StringBuilder sb = new StringBuilder("effectiveGearing = ");
        sb.append(this.effectiveGearing);
        sb.append(",");
        sb.append("intrinsicValue = ");
        sb.append(this.intrinsicValue);
        sb.append(",");
        sb.append("breakEvenPrice = ");
        sb.append(this.breakEvenPrice);
        sb.append(",");
        sb.append("warrantStatus = ");
        sb.append(this.warrantStatus);
        sb.append(",");
        sb.append("allInPremium = ");
        sb.append(this.allInPremium);
        sb.append(",");
        sb.append("gearingRatio = ");
        sb.append(this.gearingRatio);
        sb.append(",");
        sb.append("basis = ");
        sb.append(this.basis);
        return sb.toString();
    }
}
