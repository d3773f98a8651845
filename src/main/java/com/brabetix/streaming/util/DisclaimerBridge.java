/*
 * Forwards a disclaimer page's confirm and close calls from JavaScript to the current callback,
 * ignoring them while it is null.
 */
package com.brabetix.streaming.util;

import android.webkit.JavascriptInterface;

public final class DisclaimerBridge {

    public interface DisclaimerCallback {
        void onConfirm();
        void onClose();
    }

    public DisclaimerCallback callback;

    @JavascriptInterface
    public final void disclaimerConfirmed() {
        if (callback != null) callback.onConfirm();
    }

    @JavascriptInterface
    public final void disclaimerClose() {
        if (callback != null) callback.onClose();
    }
}
