package com.brabetix.streaming.twofa.data;

import androidx.annotation.Nullable;

import java.io.Serializable;

/**
 * Holds the optional id of a device to remove; null is allowed.
 */
public class VerifyOtpRegisterData implements Serializable {
    private final String removeDeviceId;

    public VerifyOtpRegisterData(@Nullable String removeDeviceId) {
        this.removeDeviceId = removeDeviceId;
    }

    public @Nullable
    String getRemoveDeviceId() {
        return removeDeviceId;
    }
}
