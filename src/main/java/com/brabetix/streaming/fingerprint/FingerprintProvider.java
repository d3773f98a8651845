/*
 * Contract for biometric sign-in; every result arrives through an AuthCallback.
 */
package com.brabetix.streaming.fingerprint;

import android.app.FragmentManager;
import android.content.Context;

import com.brabetix.streaming.fingerprint.impl.AuthCallback;
import com.brabetix.streaming.storage.SubscriptionKey;

public interface FingerprintProvider {
    /**
     * Simple authentication without a key or extra data.
     */
    void authenticateSimple(Context context, AuthCallback cb);

    /**
     * A variant of authenticateSimple that also takes a fragment manager, a subscription key and a
     * string, and reports through the same callback.
     */
    void authenticate(
            Context context,
            FragmentManager fragmentManager,
            SubscriptionKey key,
            String dataToSign,
            AuthCallback cb
    );
}
