/*
 * Device list data: the registered devices, a maxDevices limit and a serverTime value. The
 * registeredDevices list is returned as stored, not copied.
 */
package com.brabetix.streaming.twofa.model;

import java.util.List;

public class ListDeviceInfo {
    private long serverTime;
    private int maxDevices;
    private List<RegisteredDevice> registeredDevices;

    public int getMaxDevices() {
        return maxDevices;
    }

    public long getServerTime() {
        return serverTime;
    }

    public List<RegisteredDevice> getRegisteredDevices() {
        return registeredDevices;
    }
}
