/*
 * Request body carrying a single password, set through its setter.
 */
package com.brabetix.streaming.twofa.model;

public class VerifyPasswordRequest {
    private String password;

    public void setPassword(String password) {
        this.password = password;
    }
}
