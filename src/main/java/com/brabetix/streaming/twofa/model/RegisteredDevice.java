/*
 * One device entry in a device list: an id, a description and a last usage time as a long, all
 * read-only.
 */
package com.brabetix.streaming.twofa.model;

public class RegisteredDevice {
    private String deviceId;
    private String deviceDescription;
    private long lastUsageTime;

    public String getDeviceDescription() {
        return deviceDescription;
    }

    public long getLastUsageTime() {
        return lastUsageTime;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
