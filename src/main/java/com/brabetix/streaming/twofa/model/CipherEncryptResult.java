/*
 * Immutable pair of strings named as an encrypted payload and its IV. Both are final and set once
 * in the constructor, and nothing here encodes or checks them.
 */
package com.brabetix.streaming.twofa.model;

public class CipherEncryptResult {
    private final String encryptedBase64;
    private final String ivBase64;

    public CipherEncryptResult(String encryptedBase64, String ivBase64) {
        this.encryptedBase64 = encryptedBase64;
        this.ivBase64 = ivBase64;
    }

    public String getEncryptedBase64() {
        return encryptedBase64;
    }

    public String getIvBase64() {
        return ivBase64;
    }
}
