/*
 * Links an account number to its list of UserDetailSymbol policies, with plain getters and setters
 * for both.
 */
package com.brabetix.streaming.mymenu.model;

import java.io.Serializable;
import java.util.ArrayList;

public class DCAUserPolicies implements Serializable {
    private String accountNumber;
    /**
     * Starts null until set.
     */
    private ArrayList<UserDetailSymbol> policies;

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public ArrayList<UserDetailSymbol> getPolicies() {
        return policies;
    }

    public void setPolicies(ArrayList<UserDetailSymbol> policies) {
        this.policies = policies;
    }


}
