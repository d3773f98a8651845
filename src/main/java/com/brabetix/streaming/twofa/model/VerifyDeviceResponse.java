/*
 * Response that wraps a VerifyDeviceResult, whose info lists the available verification methods.
 */
package com.brabetix.streaming.twofa.model;

public class VerifyDeviceResponse extends BaseResponse {
    private VerifyDeviceResult result;

    public VerifyDeviceResult getResult() {
        return result;
    }
}
