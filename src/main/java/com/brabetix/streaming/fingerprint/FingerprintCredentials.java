/*
 * A bare holder filled by AppStorage.loadFingerprintCredentials. The stored iv is needed together
 * with password to decrypt it, so the two must be kept together.
 */
package com.brabetix.streaming.fingerprint;

/**
 * The fingerprint log-in stored by an older version, as AppStorage.loadFingerprintCredentials
 * reads it: the account, its encrypted password and the cipher's IV. The strings stay null when
 * isEnable is false.
 */
public class FingerprintCredentials {
    public boolean isEnable;
    public String username;
    public String password;
    public String brokerId;
    public String iv;
}
