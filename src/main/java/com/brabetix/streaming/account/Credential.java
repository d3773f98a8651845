/*
 * Wraps a code with an optional note that starts as null; hasNote treats a note made only of
 * whitespace as absent, so " " gives false.
 */
package com.brabetix.streaming.account;

import java.io.Serializable;

public final class Credential implements Serializable {
    public String code;
    /**
     * optional
     */
    public String note;

    public Credential(String code) {
        this.code = code;
        this.note = null;
    }

    public final boolean hasNote() {
        return note != null && note.trim().length() > 0;
    }

}
