/*
 * Read-only session id and user ref returned by the SSO get-session call.
 */
package com.brabetix.streaming.login.model;

public class SSOInGetSessionResult {

    private String sessionId;
    private String userref;

    public String getSessionId() {
        return sessionId;
    }

    public String getUserref() {
        return userref;
    }
}
