/*
 * Request body for registering a device, holding its id and description. Both are set through
 * setters, and neither is checked here.
 */
package com.brabetix.streaming.twofa.model;

public class RegisterDeviceRequest {
    private String deviceId;
    private String deviceDescription;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceDescription(String deviceDescription) {
        this.deviceDescription = deviceDescription;
    }
}
