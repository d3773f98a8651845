/*
 * Response that wraps a RegisterDeviceResult, which carries the device token.
 */
package com.brabetix.streaming.twofa.model;

public class RegisterDeviceResponse extends BaseResponse {

    private RegisterDeviceResult result;

    public RegisterDeviceResult getResult() {
        return result;
    }
}
