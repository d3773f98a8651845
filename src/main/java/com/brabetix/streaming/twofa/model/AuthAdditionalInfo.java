/*
 * Read-only extra authentication data: a device token, whether remembering the device succeeded,
 * and an old PIN value.
 */
package com.brabetix.streaming.twofa.model;

public class AuthAdditionalInfo {

    private String deviceToken;
    private boolean rememberDeviceSuccess;
    private String oldPin;

    public boolean isRememberDeviceSuccess() {
        return rememberDeviceSuccess;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public String getOldPin() {
        return oldPin;
    }
}
