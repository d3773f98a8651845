/*
 * One row of a device list, either a header row with text or a device row with its DeviceData and
 * a delete flag. Which kind a row is depends on the constructor used, and the int type is stored
 * as given.
 */
package com.brabetix.streaming.twofa.model;

import com.brabetix.streaming.twofa.data.DeviceData;

public class DeviceItemViewModel {
    private int type;
    private String header;
    private DeviceData device;
    private boolean canDelete;

    /**
     * Leaves device null and canDelete false.
     */
    public DeviceItemViewModel(int type, String header) {
        this.type = type;
        this.header = header;
    }

    /**
     * Leaves header null.
     */
    public DeviceItemViewModel(int type, DeviceData device, boolean canDelete) {
        this.type = type;
        this.device = device;
        this.canDelete = canDelete;
    }


    public int getType() {
        return type;
    }

    public String getHeader() {
        return header;
    }

    public DeviceData getDevice() {
        return device;
    }

    public boolean isCanDelete() {
        return canDelete;
    }
}
