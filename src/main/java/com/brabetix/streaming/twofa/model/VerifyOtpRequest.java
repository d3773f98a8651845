/*
 * Request body carrying an OTP and its reference code, filled only through setters.
 */
package com.brabetix.streaming.twofa.model;

public class VerifyOtpRequest {
    private String otp;
    private String refCode;

    public void setRefCode(String refCode) {
        this.refCode = refCode;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }
}
