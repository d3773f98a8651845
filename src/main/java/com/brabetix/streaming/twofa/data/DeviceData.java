/*
 * Mutable, serializable record of one device: its description, its id and its last-usage time. No
 * constructor sets these, so the references stay null and the time stays 0 until the setters run.
 * TwoFaUtils.containsDevice compares ids from a list of these records.
 */
package com.brabetix.streaming.twofa.data;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class DeviceData implements Serializable {
    private DeviceDescription description;
    private String deviceId;
    private long lastUsageTime;

    public @NonNull DeviceDescription getDescription() {
        return description;
    }

    public void setDescription(@NonNull DeviceDescription description) {
        this.description = description;
    }

    public long getLastUsageTime() {
        return lastUsageTime;
    }

    public void setLastUsageTime(long lastUsageTime) {
        this.lastUsageTime = lastUsageTime;
    }

    public @NonNull String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(@NonNull String deviceId) {
        this.deviceId = deviceId;
    }
}
