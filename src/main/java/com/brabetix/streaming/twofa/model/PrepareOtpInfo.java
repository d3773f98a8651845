/*
 * OTP details kept entirely as strings: ttl, a reference code and a phone number.
 */
package com.brabetix.streaming.twofa.model;

public class PrepareOtpInfo {

    private String ttl;
    private String refCode;
    private String telNo;

    public String getRefCode() {
        return refCode;
    }

    public String getTtl() {
        return ttl;
    }

    public String getTelNo() {
        return telNo;
    }
}
