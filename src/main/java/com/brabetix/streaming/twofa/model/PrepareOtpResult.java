/*
 * OTP preparation result holding a requiredArgs array and a PrepareOtpInfo. getRequiredArgs
 * returns the array itself, not a copy.
 */
package com.brabetix.streaming.twofa.model;

public class PrepareOtpResult {

    private String[] requiredArgs;
    private PrepareOtpInfo info;

    public String[] getRequiredArgs() {
        return requiredArgs;
    }

    public PrepareOtpInfo getInfo() {
        return info;
    }
}
