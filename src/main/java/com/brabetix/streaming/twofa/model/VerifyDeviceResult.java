/*
 * Wrapper whose only content is the VerifyDeviceInfo, read through getInfo.
 */
package com.brabetix.streaming.twofa.model;

public class VerifyDeviceResult {
    private VerifyDeviceInfo info;

    public VerifyDeviceInfo getInfo() {
        return info;
    }
}
