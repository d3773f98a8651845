/*
 * Turns a comma-separated method string into a list of DeviceVerificationMethod values.
 */
package com.brabetix.streaming.twofa.model;

import com.brabetix.streaming.twofa.enums.DeviceVerificationMethod;

import java.util.ArrayList;
import java.util.List;

public class VerifyDeviceInfo {
    private String availableMethodTypes;

    /**
     * Splits the string on commas and trims each token, so "OTP, DEVICE_OTP" yields [OTP,
     * DEVICE_OTP]. Matching is case-sensitive, so unknown tokens such as "otp" are dropped, while
     * duplicates are kept. A null field gives an empty list, and each call builds a new list.
     */
    public List<DeviceVerificationMethod> getAvailableMethodTypes() {
        List<DeviceVerificationMethod> output = new ArrayList<>();
        if (availableMethodTypes == null) return output;
        String[] methodTypeStrings = availableMethodTypes.split(",");
        for (String typeEnum : methodTypeStrings) {
            String step = typeEnum.trim();
            if (DeviceVerificationMethod.OTP.toString().equals(step)) {
                output.add(DeviceVerificationMethod.OTP);
            } else if (DeviceVerificationMethod.DEVICE_OTP.toString().equals(step)) {
                output.add(DeviceVerificationMethod.DEVICE_OTP);
            }
        }
        return output;
    }
}
