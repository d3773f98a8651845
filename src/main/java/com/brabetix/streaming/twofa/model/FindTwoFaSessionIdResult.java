/*
 * Result naming a broker, a two-factor session id, a user reference and the verification methods
 * still remaining. Those methods can only be DEVICE, since LoginPcVerificationMethod has no other
 * constant.
 */
package com.brabetix.streaming.twofa.model;

import com.brabetix.streaming.twofa.enums.LoginPcVerificationMethod;

import java.util.List;

public class FindTwoFaSessionIdResult {

    private String brokerId;
    private String twoFASessionId;
    private long userref;
    private List<LoginPcVerificationMethod> remainedVerificationMethods;

    public String getBrokerId() {
        return brokerId;
    }

    public long getUserref() {
        return userref;
    }

    public String getTwoFASessionId() {
        return twoFASessionId;
    }

    /**
     * Returns the stored list itself, so any changes a caller makes to it show up in this object.
     */
    public List<LoginPcVerificationMethod> getRemainedVerificationMethods() {
        return remainedVerificationMethods;
    }
}
