/*
 * Extra data for an Error: a failure code, a failure reason and an SSO URL string, exposed only
 * through getters.
 */
package com.brabetix.streaming.twofa.model;

public class ErrorDetail {
    private String failureCode;
    private String failureReason;
    private String ssoUrl;

    public String getSsoUrl() {
        return ssoUrl;
    }

    public String getFailureCode() {
        return failureCode;
    }

    public String getFailureReason() {
        return failureReason;
    }
}
