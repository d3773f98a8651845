/*
 * Serializable set of identifiers for a two-factor login: a broker id, a username, an optional
 * alternate username and a session reference. The class has no setters, so each value is fixed
 * once constructed.
 */
package com.brabetix.streaming.twofa.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;

public class TwoFaLoginPcData implements Serializable {
    private final String brokerId;
    private final String username;
    private String sttUsername;
    private final String sessionRef;

    public TwoFaLoginPcData(@NonNull String brokerId,
                            @NonNull String username,
                            @Nullable String sttUsername,
                            @NonNull String sessionRef) {
        this.brokerId = brokerId;
        this.username = username;
        this.sttUsername = sttUsername;
        this.sessionRef = sessionRef;
    }

    public @NonNull String getBrokerId() {
        return brokerId;
    }

    public @NonNull String getUsername() {
        return username;
    }

    /**
     * Unlike LoginData.getSttUsername, this returns the stored value with no fallback to username,
     * so it may be null.
     */
    public @Nullable String getSttUsername() {
        return sttUsername;
    }

    public @NonNull String getSessionRef() {
        return sessionRef;
    }
}
