/*
 * Mutable reply holding an error message, an effective date and a total transaction count.
 */
package com.brabetix.streaming.mymenu.dca.model;

public class PlaceOrderCountResponse {
    /**
     * Both strings start empty and the count starts at 0, so an untouched instance returns ""
     * rather than null, and 0.
     */
    private String errorMsg = "";
    private String effectiveDate = "";
    private int totalTransaction = 0;

    public String getEffectiveDate() {
        return effectiveDate;
    }

    public void setEffectiveDate(String effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public int getTotalTransaction() {
        return totalTransaction;
    }

    public void setTotalTransaction(int totalTransaction) {
        this.totalTransaction = totalTransaction;
    }

}
