/*
 * Holds a disclaimer-check reply: an accepted flag with no setter, and an error message that
 * defaults to empty until set.
 */
package com.brabetix.streaming.mymenu.disclaimer.model;

public class DisclaimerMyMenuResponse {

    private boolean isAcceptedDisclaimer;
    private String errorMsg = "";

    public boolean isAcceptedDisclaimer() {
        return isAcceptedDisclaimer;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
