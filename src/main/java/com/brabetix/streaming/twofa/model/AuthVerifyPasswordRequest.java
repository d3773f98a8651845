/*
 * Request body pairing a login username with a password, both fixed at construction since the
 * class has no setters.
 */
package com.brabetix.streaming.twofa.model;

public class AuthVerifyPasswordRequest {

    private String loginUsername;
    private String password;

    public AuthVerifyPasswordRequest(String loginUsername, String password) {
        this.loginUsername = loginUsername;
        this.password = password;
    }
}
