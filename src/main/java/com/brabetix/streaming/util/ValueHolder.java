/*
 * Mutable record of an arbitrary value, its display text (empty by default) and an enabled flag
 * (true by default).
 */
package com.brabetix.streaming.util;

/**
 * Holds a value together with its text and enabled flag.
 */
public final class ValueHolder {
    /**
     * Generic object to hold the given value
     */
    public Object value;

    /**
     * Hold String value for the given object
     */
    public String text = "";

    public boolean enabled = true;

    public ValueHolder() {
    }

    /**
     * Sets only the text, so the value stays null.
     */
    public ValueHolder(String text) {
        super();
        this.text = text;
        this.enabled = true;
    }
}
