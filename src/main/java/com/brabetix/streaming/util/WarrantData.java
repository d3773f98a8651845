package com.brabetix.streaming.util;

public final class WarrantData {
    public double effectiveGearing;
    public double intrinsicValue;
    public double breakEvenPrice;
    public String warrantStatus;
    public double allInPremium;
    public double gearingRatio;
    public double basis;
    public double impliedVolatility;

    public WarrantData() {
        this(0.0d, 0.0d, 0.0d, "", 0.0d, 0.0d, 0.0d);
    }

    public WarrantData(double d, double d2, double d3, String str, double d4, double d5, double d6) {
        this.effectiveGearing = d;
        this.intrinsicValue = d2;
        this.breakEvenPrice = d3;
        this.warrantStatus = str;
        this.allInPremium = d4;
        this.gearingRatio = d5;
        this.basis = d6;
    }

    @Override
    public final String toString() {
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
