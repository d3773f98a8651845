/*
 * Device verification method constants, which VerifyDeviceInfo parses from a comma-separated
 * string.
 */
package com.brabetix.streaming.twofa.enums;

public enum DeviceVerificationMethod {
    DEVICE_OTP,
    OTP
}
