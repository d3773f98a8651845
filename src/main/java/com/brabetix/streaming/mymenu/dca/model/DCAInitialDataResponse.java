/*
 * Serializable reply holding usable account numbers, a message for an unauthorized user, a policy
 * limit, minimum and maximum amounts, a list of DCAInitialDataSymbol stocks and an error message.
 */
package com.brabetix.streaming.mymenu.dca.model;

import com.brabetix.streaming.mymenu.model.DCAInitialDataSymbol;

import java.io.Serializable;
import java.util.ArrayList;

public class DCAInitialDataResponse implements Serializable {

    private ArrayList<String> canUseEQAccountNumbers;
    private String unAuthorizedMessage;
    private int maximumPolicies;
    /**
     * The amount limits are ints, so they cannot exceed Integer.MAX_VALUE, and both read as zero
     * when never set.
     */
    private int maximumAmount;
    private ArrayList<DCAInitialDataSymbol> stocks;
    /**
     * Starts as the empty string, while the other reference fields stay null until set.
     */
    private String errorMsg = "";
    private int minimumAmount;

    public String getUnAuthorizedMessage() {
        return unAuthorizedMessage;
    }

    public void setUnAuthorizedMessage(String unAuthorizedMessage) {
        this.unAuthorizedMessage = unAuthorizedMessage;
    }

    public ArrayList<String> getCanUseEQAccountNumbers() {
        return canUseEQAccountNumbers;
    }

    public void setCanUseEQAccountNumbers(ArrayList<String> canUseEQAccountNumbers) {
        this.canUseEQAccountNumbers = canUseEQAccountNumbers;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public int getMaximumPolicies() {
        return maximumPolicies;
    }

    public void setMaximumPolicies(int maximumPolicies) {
        this.maximumPolicies = maximumPolicies;
    }

    public int getMinimumAmount() {
        return minimumAmount;
    }

    public void setMinimumAmount(int minimumAmount) {
        this.minimumAmount = minimumAmount;
    }

    public int getMaximumAmount() {
        return maximumAmount;
    }

    public void setMaximumAmount(int maximumAmount) {
        this.maximumAmount = maximumAmount;
    }

    public ArrayList<DCAInitialDataSymbol> getStocks() {
        return stocks;
    }

    /**
     * The parameter is named shortcutStock, but it replaces the stocks list, and it stores the
     * caller's list itself rather than a copy.
     */
    public void setStocks(ArrayList<DCAInitialDataSymbol> shortcutStock) {
        this.stocks = shortcutStock;
    }
}
