/*
 * Holds a name and value that only the constructor sets; the class has no setters.
 */
package com.brabetix.streaming.customize.data.sso;

/**
 * One name and value pair of an SSO hand-over to an external app; each pair becomes a string extra.
 */
public class Param {
    private String name;
    private String value;

    /**
     * Either argument may be null; nothing here checks.
     */
    public Param(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
