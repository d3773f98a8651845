/*
 * Immutable, serializable input for the two-factor disclaimer, built in one of two exclusive
 * shapes depending on which constructor is used.
 */
package com.brabetix.streaming.twofa.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brabetix.streaming.twofa.enums.MigrationAction;

import java.io.Serializable;

public class TwoFaDisclaimerData implements Serializable {
    private final LoginData loginData;
    private final String twoFaSessionId;
    private final long userRef;
    private final MigrationAction migrationAction;

    /**
     * Session shape: a session id and a user reference are set, and migrationAction is null.
     */
    public TwoFaDisclaimerData(@NonNull LoginData loginData,
                               @NonNull String twoFaSessionId,
                               long userRef) {
        this.loginData = loginData;
        this.twoFaSessionId = twoFaSessionId;
        this.userRef = userRef;
        this.migrationAction = null;
    }

    /**
     * Migration shape: the session id is null and userRef is 0. Checking getMigrationAction or
     * getTwoFaSessionId for null therefore tells the two shapes apart.
     */
    public TwoFaDisclaimerData(@NonNull LoginData loginData,
                               @NonNull MigrationAction migrationAction) {
        this.loginData = loginData;
        this.twoFaSessionId = null;
        this.userRef = 0L;
        this.migrationAction = migrationAction;
    }

    public @NonNull
    LoginData getLoginData() {
        return loginData;
    }

    public @Nullable
    String getTwoFaSessionId() {
        return twoFaSessionId;
    }

    public long getUserRef() {
        return userRef;
    }

    public @Nullable
    MigrationAction getMigrationAction() {
        return migrationAction;
    }
}
