/*
 * Holds account amounts as public doubles, with NaN marking an amount that is missing or
 * unreadable. The two parseAmount overloads produce that marker: one for boxed JSON values, one
 * for text fields. Readers must test with Double.isNaN, because NaN never equals anything, itself
 * included.
 */
package com.brabetix.r2d2.message;

/**
 * Account figures of an AccountInfo response, filled by StreamingResponse from either the JSON or
 * the "~"-delimited layout. Amounts the layout does not carry are NaN.
 */
public final class AccountInfo {
    public double creditLimit;
    public boolean hasCashBalance;
    public double cashBalance;
    public double lineAvailable;
    public double additionalData;
    public double netSettlementLine;
    public double purchasingPower;
    public double mr;
    public double liabilities;
    public double availableCashBalance;
    public double longMarketValue;
    public double asset;
    public double equityBalance;

    /**
     * A JSON amount: null (absent) gives NaN.
     */
    static double parseAmount(Double value) {
        return value == null ? Double.NaN : value;
    }

    /**
     * A text amount: null, empty, "N/A" or any other text that is not a number gives NaN.
     */
    static double parseAmount(String value) {
        if (value == null) {
            return Double.NaN;
        }
        try {
            // Surrounding spaces are trimmed, so " 1500.25 " gives 1500.25. parseDouble also
            // accepts forms such as "1e3" (1000.0) and "Infinity".
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }
}
