/*
 * Request body with a username and a PIN; note that the constructor takes the PIN first.
 */
package com.brabetix.streaming.twofa.model;

public class AuthVerifyPinRequest {

    private String username;
    private String PIN;

    public AuthVerifyPinRequest(String pin, String username) {
        this.PIN = pin;
        this.username = username;
    }
}
