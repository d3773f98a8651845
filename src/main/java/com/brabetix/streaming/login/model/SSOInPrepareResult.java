/*
 * Read-only result of the SSO prepare step: a user name, a broker id and an authorization URL,
 * each exposed only through a getter.
 */
package com.brabetix.streaming.login.model;

public class SSOInPrepareResult {

    private String username;
    private String brokerId;
    private String authorizationUrl;

    public String getAuthorizationUrl() {
        return authorizationUrl;
    }

    public String getBrokerId() {
        return brokerId;
    }

    public String getUsername() {
        return username;
    }
}
