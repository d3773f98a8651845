/*
 * Wrapper whose only content is the ListDeviceInfo, read through getInfo.
 */
package com.brabetix.streaming.twofa.model;

public class ListDeviceResult {
    private ListDeviceInfo info;

    public ListDeviceInfo getInfo() {
        return info;
    }
}
