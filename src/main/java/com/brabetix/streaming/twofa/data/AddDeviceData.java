/*
 * Immutable, serializable holder for adding a device under a two-factor session. It carries a
 * session id, the list of devices already recorded, a device id and a device limit. Each reference
 * value may be null. The class only stores what the constructor receives and returns it unchanged.
 */
package com.brabetix.streaming.twofa.data;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.List;

public class AddDeviceData implements Serializable {

    private final String twoFaSessionId;
    private final List<DeviceData> deviceData;
    private final String deviceId;
    /**
     * Plain int with no range check here, so the limit is whatever the caller passes, zero or
     * negative included.
     */
    private final int maxDevices;

    public AddDeviceData(@Nullable String twoFaSessionId,
                         @Nullable List<DeviceData> deviceData,
                         @Nullable String deviceId,
                         int maxDevices) {
        this.twoFaSessionId = twoFaSessionId;
        this.deviceData = deviceData;
        this.deviceId = deviceId;
        this.maxDevices = maxDevices;
    }

    public @Nullable
    String getTwoFaSessionId() {
        return twoFaSessionId;
    }

    public @Nullable
    List<DeviceData> getDeviceData() {
        return deviceData;
    }

    public @Nullable
    String getDeviceId() {
        return deviceId;
    }

    public int getMaxDevices() {
        return maxDevices;
    }
}
