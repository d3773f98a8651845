/*
 * Holds the account values that the Dgw, Fis and Seos account responses share, readable only
 * through getters. Primitive fields such as creditLimit read 0.0 or false when never set, but
 * cashBalance and netSettlementLine are Double and stay null, so check them before unboxing.
 */
package com.brabetix.r2d2.message.api;

public class AccountInfoBaseResponse {
    private String accountType;
    private double additionalData;
    private Double cashBalance;
    private String clientType;
    private boolean creditBalance;
    private double creditLimit;
    private String customerType;
    private double lineAvailable;
    private Double netSettlementLine;
    
    public AccountInfoBaseResponse() {
    }
    
    public String getAccountType() {
        return accountType;
    }

    public double getAdditionalData() {
        return additionalData;
    }

    public Double getCashBalance() {
        return cashBalance;
    }

    public boolean isCreditBalance() {
        return creditBalance;
    }

    public double getCreditLimit() {
        return creditLimit;
    }

    public String getCustomerType() {
        return customerType;
    }

    public double getLineAvailable() {
        return lineAvailable;
    }

    public Double getNetSettlementLine() {
        return netSettlementLine;
    }

    public String getClientType() {
        return clientType;
    }
}
