/*
 * Immutable, serializable wrapper around one MigrationAction, required non-null at construction
 * and returned unchanged.
 */
package com.brabetix.streaming.twofa.data;

import androidx.annotation.NonNull;

import com.brabetix.streaming.twofa.enums.MigrationAction;

import java.io.Serializable;

public class MigrationData implements Serializable {

    private final MigrationAction action;

    public MigrationData(@NonNull MigrationAction action) {
        this.action = action;
    }

    public @NonNull
    MigrationAction getAction() {
        return action;
    }
}
