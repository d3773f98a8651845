/*
 * Request body for a session reference. The initializer fixes actionName to "LOGIN", and no setter
 * exists to change it.
 */
package com.brabetix.streaming.twofa.model;

public class GenerateSessionRefRequest {

    private String username;
    private String actionName;

    {
        this.actionName = "LOGIN";
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
