/*
 * Response that adds a VerifyOtpResult to whatever BaseResponse carries.
 */
package com.brabetix.streaming.twofa.model;

public class VerifyOtpResponse extends BaseResponse {
    private VerifyOtpResult result;

    public VerifyOtpResult getResult() {
        return this.result;
    }
}
