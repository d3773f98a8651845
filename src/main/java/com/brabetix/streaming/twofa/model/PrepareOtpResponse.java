/*
 * Response that wraps a PrepareOtpResult holding the required args and OTP info.
 */
package com.brabetix.streaming.twofa.model;

public class PrepareOtpResponse extends BaseResponse {

    private PrepareOtpResult result;

    public PrepareOtpResult getResult() {
        return result;
    }
}
