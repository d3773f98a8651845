/*
 * Picks a FingerprintProvider from what the device reports. It checks the system biometric
 * features first and fingerprint hardware second, and returns null when neither is present.
 */
package com.brabetix.streaming.fingerprint;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

import com.brabetix.streaming.fingerprint.impl.BiometricPromptAuthenticator;
import com.brabetix.streaming.fingerprint.impl.FingerprintManagerAuthenticator;

public final class FingerprintProviderFactory {

    private static boolean hasFingerprintFeature(Context context) {
        PackageManager packageManager = context.getPackageManager();
        // On Q and later, a fingerprint, iris or face feature is enough. On P only the fingerprint
        // feature counts, and below P this check always fails.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Generic Biometric feature
            return packageManager.hasSystemFeature(PackageManager.FEATURE_FINGERPRINT)
                    || packageManager.hasSystemFeature(PackageManager.FEATURE_IRIS)
                    || packageManager.hasSystemFeature(PackageManager.FEATURE_FACE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return packageManager.hasSystemFeature(PackageManager.FEATURE_FINGERPRINT);
        } else {
            return false;
        }
    }

    private static boolean hasFingerprintHardware(Context context) {
        // This needs M or later and a non-null manager that reports detected hardware.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FingerprintManager fingerprintManager = context.getSystemService(FingerprintManager.class);
            return fingerprintManager != null && fingerprintManager.isHardwareDetected();
        }

        return false;
    }


    /**
     * Callers must null-check the result. For example, an API 28 device with the fingerprint
     * feature gets BiometricPromptAuthenticator. An API 26 device with a sensor fails the first
     * check and gets FingerprintManagerAuthenticator.
     */
    public static FingerprintProvider create(Context context) {

        // Use BiometricPrompt instead for Android 9 (P) or higher
        if (hasFingerprintFeature(context)) {
            return new BiometricPromptAuthenticator();
        } else if (hasFingerprintHardware(context)) {
            return new FingerprintManagerAuthenticator();
        } else {
            return null;
        }
    }
}
