/*
 * Performs fingerprint login through the FingerprintManager API (API 23+) using one reusable
 * FingerprintAuthenticationDialogFragment. authenticate checks the key, enrolment and cipher, then
 * binds the cipher to the dialog as a CryptoObject. The dialog's listener decrypts the stored
 * secret once a finger is recognised. authenticateSimple shows nothing and only checks enrolment.
 */
package com.brabetix.streaming.fingerprint.impl;

import android.app.FragmentManager;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.util.Base64;

import com.brabetix.streaming.fingerprint.FingerprintAuthenticationDialogFragment;
import com.brabetix.streaming.fingerprint.FingerprintProvider;
import com.brabetix.streaming.storage.KeyStoreHelper;
import com.brabetix.streaming.storage.SubscriptionKey;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;

public final class FingerprintManagerAuthenticator implements FingerprintProvider {

    /**
     * Created once and reused: each authenticate call overwrites its fields, and isAdded keeps it
     * from being shown twice.
     */
    private FingerprintAuthenticationDialogFragment dialog;

    public FingerprintManagerAuthenticator() {
        dialog = new FingerprintAuthenticationDialogFragment();
    }

    @Override
    public final void authenticate(Context context, FragmentManager fragmentManager, final SubscriptionKey key, final String brokerId, final AuthCallback callback) {
        // Below API 23 nothing happens and no callback fires.
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }
        // A missing key, or one without a pending secret, also ends silently.
        if (key == null || !key.pending) return;
        if (!hasEnrolledFingerprints(context)) {
            callback.onUnavailable();
            return;
        }
        // Both fallbacks report onUnavailable: no enrolled fingerprints, or a keystore cipher that
        // could not be made.
        final Cipher cipher = createCipher(key.getKey(), key.pendingGroup);
        if (cipher == null) {
            callback.onUnavailable();
            return;
        }

        // If the dialog is already on screen, the new request is dropped and the earlier listener
        // stays in place.
        if(dialog.isAdded()) return;

        // The CryptoObject ties the cipher to the fingerprint check; doFinal is called only after
        // the dialog reports success.
        dialog.cryptoObject = new FingerprintManager.CryptoObject(cipher);
        dialog.state = FingerprintAuthenticationDialogFragment.FingerprintMode.FINGERPRINT;
        dialog.userName = key.name;
        dialog.brokerId = brokerId;
        dialog.listener = new FingerprintAuthenticationDialogFragment.ResultListener() {
            @Override
            public void onSuccess() {
                try {
                    // Decryption failures are swallowed, so the caller then gets neither success
                    // nor an error.
                    byte[] encrypted = Base64.decode(key.pendingName, 0);
                    byte[] userPasswords = cipher.doFinal(encrypted);
                    String plain = new String(userPasswords);
                    callback.onSuccess(plain);
                } catch (BadPaddingException ignore) {
                } catch (IllegalBlockSizeException ignore) {
                } catch (RuntimeException ignore) {
                }
            }

            @Override
            public void onCancelled() {
                callback.onCancel();
            }
        };
        dialog.show(fragmentManager, "myFragment");

    }

    @Override
    public final void authenticateSimple(Context context, AuthCallback callback) {
        // Success here means only that fingerprints are enrolled; no finger is checked, and null
        // is passed.
        if (hasEnrolledFingerprints(context)) {
            callback.onSuccess(null);
        } else {
            callback.onUnavailable();
        }
    }

    /**
     * Returns false below API 23 or when the system service is missing.
     */
    private static boolean hasEnrolledFingerprints(Context context) {
        if(Build.VERSION.SDK_INT>=23) {
            FingerprintManager fingerprintManager = context.getSystemService(FingerprintManager.class);
            return (fingerprintManager != null && fingerprintManager.hasEnrolledFingerprints());
        }
        else{
            return false;
        }
    }

    private static Cipher createCipher(String keyName, String alias) {
        try {
            return KeyStoreHelper.getDecryptCipher(keyName,alias);
        } catch (Exception ignore) {
            return null;
        }
    }
}
