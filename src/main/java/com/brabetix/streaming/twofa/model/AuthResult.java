/*
 * Authentication payload holding a session id, broker, username and numeric userref, plus an
 * AuthAdditionalInfo with device and PIN extras.
 */
package com.brabetix.streaming.twofa.model;

public class AuthResult {

    private String sessionId;
    private String brokerId;
    private String username;
    /**
     * A primitive long, so it reads 0 when never assigned.
     */
    private long userref;
    private AuthAdditionalInfo additionalInfo;

    public String getBrokerId() {
        return brokerId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getUsername() {
        return username;
    }

    public long getUserref() {
        return userref;
    }

    public AuthAdditionalInfo getAdditionalInfo() {
        return additionalInfo;
    }
}
