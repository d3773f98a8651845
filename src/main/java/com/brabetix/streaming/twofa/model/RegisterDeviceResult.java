/*
 * Holds the single device token string from a device registration result.
 */
package com.brabetix.streaming.twofa.model;

public class RegisterDeviceResult {
    private  String deviceToken;

    public String getDeviceToken() {
        return deviceToken;
    }
}
