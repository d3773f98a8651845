/*
 * Mutable request bean holding the account, the PIN and the policies to cancel, each stored as
 * given with no checks.
 */
package com.brabetix.streaming.mymenu.dca.model;

import java.util.ArrayList;

/**
 * Cancels the listed policies of an account; the PIN confirms it.
 */
public class DCACancelOrderRequest {
    private String accountNumber;
    private String pin;
    /**
     * The setter keeps the caller's list itself, not a copy, so later changes to that list show up
     * here; null is stored as is.
     */
    private ArrayList<PolicyId> policies;

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public ArrayList<PolicyId> getPolicies() {
        return policies;
    }

    public void setPolicies(ArrayList<PolicyId> policies) {
        this.policies = policies;
    }
}
