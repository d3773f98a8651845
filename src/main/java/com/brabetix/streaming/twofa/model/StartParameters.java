/*
 * Holds only the password placed inside a StartVerifyParameters entry.
 */
package com.brabetix.streaming.twofa.model;

public class StartParameters {
    private String password;

    public void setPassword(String password) {
        this.password = password;
    }
}
