/*
 * Result of the start call: the two-factor session id, the user identity, the verification methods
 * still required, and an expiry time. The class defines only getters.
 */
package com.brabetix.streaming.twofa.model;

import com.brabetix.streaming.twofa.enums.StartVerificationMethod;

import java.util.List;

public class StartResult {

    private String twoFASessionId;
    private String username;
    private long userref;
    /**
     * Can hold any mix of PASSWORD, PDPA and DEVICE, and is returned as stored, not copied.
     */
    private List<StartVerificationMethod> remainedVerificationMethods;
    private long expiredTime;

    public String getTwoFASessionId() {
        return twoFASessionId;
    }

    public List<StartVerificationMethod> getRemainedVerificationMethods() {
        return remainedVerificationMethods;
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    public long getUserref() {
        return userref;
    }

    public String getUsername() {
        return username;
    }
}
