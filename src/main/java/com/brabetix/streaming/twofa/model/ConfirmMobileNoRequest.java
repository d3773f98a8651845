/*
 * Request body carrying one confirmation phone number, set through its setter.
 */
package com.brabetix.streaming.twofa.model;

public class ConfirmMobileNoRequest {
    private String confirmTelNo;

    public void setConfirmTelNo(String confirmTelNo) {
        this.confirmTelNo = confirmTelNo;
    }
}
