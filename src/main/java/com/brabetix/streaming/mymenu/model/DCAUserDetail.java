/*
 * A user's DCA detail: an error message plus lists of active policies for the current account and
 * for other accounts, and policies grouped per account. Every field has a plain getter and setter.
 */
package com.brabetix.streaming.mymenu.model;

import java.io.Serializable;
import java.util.ArrayList;

public class DCAUserDetail implements Serializable {
    /**
     * Starts empty, not null, so callers can compare it against "" without a null check.
     */
    private String errorMsg = "";

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /**
     * The lists have no initial value and stay null until set.
     */
    private ArrayList<String> currentAccActivePolicies;
    private ArrayList<String> otherAccActivePolicies;
    /**
     * Each entry groups the policies of one account number.
     */
    private ArrayList<DCAUserPolicies> userPolicies;

    public ArrayList<String> getCurrentAccActivePolicies() {
        return currentAccActivePolicies;
    }

    public void setCurrentAccActivePolicies(ArrayList<String> currentAccActivePolicies) {
        this.currentAccActivePolicies = currentAccActivePolicies;
    }

    public ArrayList<String> getOtherAccActivePolicies() {
        return otherAccActivePolicies;
    }

    public void setOtherAccActivePolicies(ArrayList<String> otherAccActivePolicies) {
        this.otherAccActivePolicies = otherAccActivePolicies;
    }

    public ArrayList<DCAUserPolicies> getUserPolicies() {
        return userPolicies;
    }

    public void setUserPolicies(ArrayList<DCAUserPolicies> userPolicies) {
        this.userPolicies = userPolicies;
    }
}
