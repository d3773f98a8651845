/*
 * Holds the single sessionRef string returned for a session reference request.
 */
package com.brabetix.streaming.twofa.model;

public class GenerateSessionRefResult {

    private String sessionRef;

    public String getSessionRef() {
        return sessionRef;
    }
}
