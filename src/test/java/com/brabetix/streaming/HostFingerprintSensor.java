package com.brabetix.streaming;

import android.hardware.biometrics.BiometricPrompt;
import android.os.CancellationSignal;

import java.util.concurrent.Executor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Host-side stand-in for the phone's fingerprint sensor (hardware the host lacks): a Robolectric
 * shadow of BiometricPrompt that keeps the app's prompt open until the test "touches the sensor"
 * (touch(): the system's success call) or cancels it. Tests that use it name it in
 * {@code @Config(shadows = HostFingerprintSensor.class)} and declare the feature with
 * ShadowPackageManager.setSystemFeature(FEATURE_FINGERPRINT, true).
 */
@Implements(BiometricPrompt.class)
public class HostFingerprintSensor {

    private static BiometricPrompt.AuthenticationCallback waiting;
    private static Executor executor;
    private static BiometricPrompt.CryptoObject crypto;

    @Implementation
    protected void authenticate(CancellationSignal cancel, Executor executor, BiometricPrompt.AuthenticationCallback callback) {
        HostFingerprintSensor.executor = executor;
        waiting = callback;
        crypto = null;
    }

    /** A prompt with a crypto object: on success the system hands the object back in the result. */
    @Implementation
    protected void authenticate(BiometricPrompt.CryptoObject crypto, CancellationSignal cancel, Executor executor, BiometricPrompt.AuthenticationCallback callback) {
        authenticate(cancel, executor, callback);
        HostFingerprintSensor.crypto = crypto;
    }

    @Resetter
    public static void reset() {
        waiting = null;
        executor = null;
        crypto = null;
    }

    /** Whether the app is showing its fingerprint prompt. */
    public static boolean prompting() {
        return waiting != null;
    }

    /** The crypto object of the prompt shown, or null when it has none. */
    public static BiometricPrompt.CryptoObject crypto() {
        return crypto;
    }

    /** An enrolled finger on the sensor: the prompt reports success (on the app's executor). */
    public static void touch() {
        BiometricPrompt.AuthenticationCallback callback = waiting;
        BiometricPrompt.AuthenticationResult result = crypto == null ? null
                : new BiometricPrompt.AuthenticationResult(crypto, BiometricPrompt.AUTHENTICATION_RESULT_TYPE_BIOMETRIC);
        waiting = null;
        executor.execute(() -> callback.onAuthenticationSucceeded(result));
    }
}
