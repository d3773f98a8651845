/*
 * Carries one SSO session token, which this class lets callers set but not read.
 */
package com.brabetix.streaming.login.model;

public class SSOInGetSessionRequest {

    private String ssoSessionToken;

    public void setSsoSessionToken(String ssoSessionToken) {
        this.ssoSessionToken = ssoSessionToken;
    }
}
