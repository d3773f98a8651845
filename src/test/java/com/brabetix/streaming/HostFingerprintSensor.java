/*
 * Replaces BiometricPrompt.authenticate with a recorder. The call stores the app's callback and
 * executor in static fields, prompting() reports whether one is stored, and touch() hands a
 * success to that callback on that executor. The fields are static so touch() can reach them
 * without a prompt instance, and the @Resetter clears them between tests so no open prompt carries
 * into the next one.
 */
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

    /**
     * The cancellation signal is not looked at and nothing is shown; the prompt counts as open
     * until touch() or reset().
     */
    @Implementation
    protected void authenticate(CancellationSignal cancel, Executor executor, BiometricPrompt.AuthenticationCallback callback) {
        HostFingerprintSensor.executor = executor;
        waiting = callback;
    }

    @Resetter
    public static void reset() {
        waiting = null;
        executor = null;
    }

    /** Whether the app is showing its fingerprint prompt. */
    public static boolean prompting() {
        return waiting != null;
    }

    /** An enrolled finger on the sensor: the prompt reports success (on the app's executor). */
    public static void touch() {
        BiometricPrompt.AuthenticationCallback callback = waiting;
        // Cleared before dispatch, so prompting() turns false at once; touch() is only meant for
        // while prompting() is true, since otherwise the callback it runs is null.
        waiting = null;
        // The result argument is null; with a main-thread executor, the call runs when the main
        // looper does, for example in AppHost.settle.
        executor.execute(() -> callback.onAuthenticationSucceeded(null));
    }
}
