/*
 * Mutable holder for one account's number, front type and account type, set and read through plain
 * accessors; DcaInitialDataRequest carries a list of these.
 */
package com.brabetix.streaming.mymenu.dca.model;

public class AccountInitialData {
    private String accountNumber;
    private String frontType;
    private String accountType;

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getFrontType() {
        return frontType;
    }

    public void setFrontType(String frontType) {
        this.frontType = frontType;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

}
