/*
 * Serializable record for one symbol under a policy, with selection, cancellation, status, period
 * type, amount and NVDR values on top of PolicyId's policy id and symbol. It is filled either
 * through setters or by mapping an UserDetailSymbolApiGw record in the second constructor.
 */
package com.brabetix.streaming.mymenu.model;

import com.brabetix.streaming.mymenu.dca.model.PolicyId;

import java.io.Serializable;

public class UserDetailSymbol extends PolicyId implements Serializable {
    /**
     * Starts false in both constructors: set explicitly in the no-arg one and by Java's default in
     * the mapping one.
     */
    private boolean check;
    private boolean canCancel;
    private String status;
    private String periodType;
    private int amount;
    private String occurrence;
    private boolean isNVDR;

    public UserDetailSymbol() {
        this.check = false;
    }

    /**
     * Maps gateway fields under new names: policyNo becomes the policy id, showStatus becomes
     * status, recursion becomes periodType and nvdr becomes isNVDR. check and occurrence keep
     * their Java defaults.
     */
    public UserDetailSymbol(UserDetailSymbolApiGw data) {
        this.setPolicyId(data.getPolicyNo());
        this.setSymbol(data.getSymbol());
        this.status = data.getShowStatus();
        this.canCancel = data.isCanCancel();
        this.periodType = data.getRecursion();
        this.amount = data.getAmount();
        this.isNVDR = data.isNvdr();
    }
    public boolean isNVDR() {
        return isNVDR;
    }

    public void setNVDR(boolean NVDR) {
        isNVDR = NVDR;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isCanCancel() {
        return canCancel;
    }

    public void setCanCancel(boolean canCancel) {
        this.canCancel = canCancel;
    }

    public String getPeriodType() {
        return periodType;
    }

    public void setPeriodType(String periodType) {
        this.periodType = periodType;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
