/*
 * Callbacks that report the outcome of a biometric login or check.
 */
package com.brabetix.streaming.fingerprint.impl;

public interface AuthCallback {
    void onSuccess(String plain);
    void onCancel();
    void onUnavailable();
    void onError(String msg);
}
