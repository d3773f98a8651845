/*
 * Shows the system biometric prompt, on API 28 and above, either to unlock a stored credential or
 * just to confirm the user. authenticate asks KeyStoreHelper for a decrypt cipher and passes it to
 * the prompt as its crypto object. On success, the returned cipher decrypts the key's Base64
 * pendingName, and the plaintext goes to the callback. authenticateSimple shows the same prompt
 * with no cipher and reports success with null. Both share showPrompt and ErrorCallback, which
 * turns error codes into onUnavailable, onError or silence, while the Cancel button and the
 * cancellation signal both lead to onCancel.
 */
package com.brabetix.streaming.fingerprint.impl;

import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Build;
import android.os.CancellationSignal;
import android.util.Base64;

import com.brabetix.streaming.fingerprint.FingerprintProvider;
import com.brabetix.streaming.storage.KeyStoreHelper;
import com.brabetix.streaming.storage.SubscriptionKey;

import java.util.concurrent.Executor;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;

public final class BiometricPromptAuthenticator implements FingerprintProvider {

    /**
     * Handles only the error path; each caller adds onAuthenticationSucceeded in an anonymous
     * subclass, so success handling differs per flow while error mapping stays the same.
     */
    class ErrorCallback extends BiometricPrompt.AuthenticationCallback {

        private AuthCallback callback;

        ErrorCallback(AuthCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onAuthenticationError(int errorCode, CharSequence errString) {
            // Without this, a null message would concatenate as "null (LOCKOUT)" and so on.
            errString = (errString != null) ? errString : "";

            // Having no enrolled biometrics is reported as unavailable rather than as an error, so
            // the caller can tell the two apart.
            if (errorCode == BiometricPrompt.BIOMETRIC_ERROR_NO_BIOMETRICS) {
                callback.onUnavailable();
            }
            else if (errorCode == BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT) {
                callback.onError(errString + " (LOCKOUT)");
            }

            else if (errorCode == BiometricPrompt.BIOMETRIC_ERROR_NO_SPACE) {
                callback.onError(errString + " (NO_SPACE)");
            }

            else if (errorCode == BiometricPrompt.BIOMETRIC_ERROR_UNABLE_TO_PROCESS) {
                callback.onError(errString + " (UNABLE_TO_PROCESS)");
            }

            else if (errorCode == BiometricPrompt.BIOMETRIC_ERROR_VENDOR) {
                callback.onError(errString + " (VENDOR)");
            }

            else if (errorCode == BiometricPrompt.BIOMETRIC_ERROR_NO_DEVICE_CREDENTIAL) {
                callback.onError(errString + " (NO_DEVICE_CREDENTIAL)");
            }

            else if (errorCode == BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT_PERMANENT) {
                callback.onError(errString + " (LOCKOUT_PERMANENT)");
            }

            else if (errorCode == BiometricPrompt.BIOMETRIC_ERROR_HW_NOT_PRESENT) {
                callback.onError(errString + " (HW_NOT_PRESENT)");
            }

            else if (errorCode == BiometricPrompt.BIOMETRIC_ERROR_CANCELED){
                // cancellations and timeouts are not reported
            }
            else if (errorCode == BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED){
                // cancellations and timeouts are not reported
            }
            else if (errorCode == BiometricPrompt.BIOMETRIC_ERROR_TIMEOUT){
                // cancellations and timeouts are not reported
            }
            else {
                // Any code not matched above, such as BIOMETRIC_ERROR_HW_UNAVAILABLE, falls here
                // with a generic suffix.
                callback.onError(errString + " (ERROR)");
            }
        }
    }

    final class PromptInfo {
        String title;
        String subtitle;
        String description;
    }

    @Override
    public final void authenticate(Context context, FragmentManager fragmentManager, final SubscriptionKey key, final String brokerName, final AuthCallback callback) {
        // Below API 28 the method returns without calling any callback method.
        if (Build.VERSION.SDK_INT >= 28) {
            ErrorCallback biometricCallback = new ErrorCallback(callback) {
                @Override
                public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                    try {
                        // If createCipher returned null, the prompt ran without a crypto object,
                        // so getCryptoObject gives null and the resulting NullPointerException
                        // lands in the RuntimeException branch as 9103.
                        Cipher cipher = result.getCryptoObject().getCipher();
                        // Flag 0 is Base64.DEFAULT; malformed input throws
                        // IllegalArgumentException, which is also reported as 9103.
                        byte[] encrypted = Base64.decode(key.pendingName, 0);
                        byte[] userPasswords = cipher.doFinal(encrypted);
                        // Bytes are turned into text with the platform default charset.
                        String plain = new String(userPasswords);
                        callback.onSuccess(plain);
                    } catch (BadPaddingException e) {
                        // Each failure kind gets its own code, so the three cases can be told
                        // apart in the message.
                        callback.onError("Authenticate fail! (9101)");
                    } catch (IllegalBlockSizeException e) {
                        callback.onError("Authenticate fail! (9102)");
                    } catch (RuntimeException ignore) {
                        callback.onError("Authenticate fail! (9103)");
                    }
                }
            };
            PromptInfo promptInfo = new PromptInfo();
            promptInfo.title = "Login";
            promptInfo.subtitle = "Confirm to login";
            // With name "ann" and broker "X", the text reads "Username: ann " followed by a line
            // break and "Broker: X".
            promptInfo.description = String.format("Username: %s \nBroker: %s", key.name, brokerName);

            // The cipher is built before the prompt appears, so any keystore failure only shows up
            // after the user authenticates.
            showPrompt(context, promptInfo, callback, biometricCallback, createCipher(key.getKey(), key.pendingGroup));
        }
    }

    @Override
    public final void authenticateSimple(Context context, AuthCallback callback) {
        if (Build.VERSION.SDK_INT >= 28) {
            ErrorCallback biometricCallback = new ErrorCallback(callback) {
                @Override
                public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                    // No cipher is involved here, so success carries no payload.
                    callback.onSuccess(null);
                }
            };
            PromptInfo promptInfo = new PromptInfo();
            promptInfo.title = "Verify";
            promptInfo.subtitle = " ";
            promptInfo.description = " ";

            showPrompt(context, promptInfo, callback, biometricCallback, null);
        }
    }

    // A cipher goes to the prompt as its crypto object, and the success result hands it back.
    private static void showPrompt(Context context, PromptInfo promptInfo, final AuthCallback cancellationCallback, ErrorCallback authenticationCallback, Cipher cipher) {
        if (Build.VERSION.SDK_INT >= 28) {
            Executor executor = context.getMainExecutor();
            // The Builder requires a negative button when device credentials are not allowed, so
            // the Cancel button cannot be dropped without build throwing.
            BiometricPrompt prompt = new BiometricPrompt.Builder(context)
                    .setTitle(promptInfo.title)
                    .setSubtitle(promptInfo.subtitle)
                    .setDescription(promptInfo.description)
                    .setNegativeButton("Cancel", executor,
                            (dialog, which) -> BiometricPromptAuthenticator.onCancelClicked(cancellationCallback, dialog, which)).build();
            // The crypto-object overload ties the cipher to this authentication, which lets the
            // cipher be used once the user succeeds.
            if (cipher != null) {
                prompt.authenticate(new BiometricPrompt.CryptoObject(cipher), createCancellationSignal(cancellationCallback), executor, authenticationCallback);
            } else {
                prompt.authenticate(createCancellationSignal(cancellationCallback), executor, authenticationCallback);
            }
        }
    }

    /**
     * The dialog and button index are ignored; any press of the negative button counts as a
     * cancel.
     */
    private static void onCancelClicked(AuthCallback authCallback, DialogInterface dialog, int which) {
        authCallback.onCancel();
    }

    /**
     * A new signal is made for each prompt, and its listener forwards cancel() to the same
     * callback as the Cancel button.
     */
    private static CancellationSignal createCancellationSignal(final AuthCallback cancellationCallback) {
        CancellationSignal cancellationSignal = new CancellationSignal();
        cancellationSignal.setOnCancelListener(cancellationCallback::onCancel);
        return cancellationSignal;
    }

    /**
     * Any exception from the keystore lookup, checked or unchecked, becomes null, and showPrompt
     * then uses the form without a crypto object.
     */
    static Cipher createCipher(String keyName, String alias) {
        try {
            return KeyStoreHelper.getDecryptCipher(keyName, alias);
        } catch (Exception ignore) {
            return null;
        }
    }


}
