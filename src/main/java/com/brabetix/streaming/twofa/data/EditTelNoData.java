/*
 * Immutable, serializable input for editing a phone number, with its mode fixed by which
 * constructor is used.
 */
package com.brabetix.streaming.twofa.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;

public class EditTelNoData implements Serializable {

    private final int mode;
    private final String telNo;
    private final boolean haveAuth;

    /**
     * Mode 2 carries no number and always sets haveAuth to true.
     */
    public EditTelNoData() {
        this.mode = 2;
        telNo = null;
        haveAuth = true;
    }

    /**
     * Mode 1 carries the given number and the caller's haveAuth flag.
     */
    public EditTelNoData(@NonNull String telNo,
                         boolean haveAuth) {
        this.mode = 1;
        this.telNo = telNo;
        this.haveAuth = haveAuth;
    }

    public int getMode() {
        return mode;
    }

    public @Nullable
    String getTelNo() {
        return telNo;
    }

    public boolean isHaveAuth() {
        return haveAuth;
    }
}
