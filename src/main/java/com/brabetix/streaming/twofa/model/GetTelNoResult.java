/*
 * Phone number data: the current number, its TelNoStatus, and a separate waitForApprovalTelNo
 * string.
 */
package com.brabetix.streaming.twofa.model;

public class GetTelNoResult {

    private String telNo;
    private TelNoStatus telNoStatus;
    private String waitForApprovalTelNo;

    public String getTelNo() {
        return telNo;
    }

    public TelNoStatus getTelNoStatus() {
        return telNoStatus;
    }

    public String getWaitForApprovalTelNo() {
        return waitForApprovalTelNo;
    }
}
