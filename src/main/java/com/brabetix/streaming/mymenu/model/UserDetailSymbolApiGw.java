/*
 * Read-only view of one symbol's policy data as returned by the gateway. It has getters only, and
 * UserDetailSymbol's mapping constructor copies these values under its own field names.
 */
package com.brabetix.streaming.mymenu.model;

public class UserDetailSymbolApiGw {
    private String policyNo;
    private String symbol;
    private String showStatus;
    private boolean canCancel;
    private String recursion;
    private int amount;
    private boolean nvdr;

    public String getPolicyNo() {
        return policyNo;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getShowStatus() {
        return showStatus;
    }

    public boolean isCanCancel() {
        return canCancel;
    }

    public String getRecursion() {
        return recursion;
    }

    public int getAmount() {
        return amount;
    }

    public boolean isNvdr() {
        return nvdr;
    }
}
