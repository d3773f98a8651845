/*
 * Request body carrying an OTP, its method type and ref code, plus a device id, app key and
 * description, all set through setters.
 */
package com.brabetix.streaming.twofa.model;

public class VerifyDeviceTokenRequest {

    private String otp;
    private String methodType;
    private String deviceId;
    private String appKey;
    /**
     * Package-private, unlike the fields above, so classes in this package can also set refCode
     * and deviceDescription directly.
     */
    String refCode;
    String deviceDescription;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public void setMethodType(String methodType) {
        this.methodType = methodType;
    }

    public void setRefCode(String refCode) {
        this.refCode = refCode;
    }

    public void setDeviceDescription(String deviceDescription) {
        this.deviceDescription = deviceDescription;
    }
}
