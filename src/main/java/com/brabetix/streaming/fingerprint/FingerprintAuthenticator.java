/*
 * Turns the sensor's callbacks into feedback on screen: status text for every outcome, then a
 * delayed AuthCallback call after a success or a hard error. Each delayed call is posted on the
 * icon view, so it runs on the UI thread after the pause. The dialog must store its
 * CancellationSignal in cancellationSignal before calling authenticate; otherwise stop() cannot
 * cancel the operation. stop() also sets cancelled, so the error raised by that cancel is ignored.
 */
package com.brabetix.streaming.fingerprint;

import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabetix.streaming.tns.R;

/**
 * Listens to the fingerprint sensor for the sign-in dialog and shows each outcome in its icon and
 * status text. The dialog starts the sensor itself (authenticate with cancellationSignal and this
 * callback) and stops it with stop().
 */
public class FingerprintAuthenticator extends FingerprintManager.AuthenticationCallback {

    /**
     * How long an error stays on screen before the dialog falls back to the password mode, and
     * how long the success is shown before the dialog reports it.
     */
    private static final long ERROR_TIMEOUT_MILLIS = 1600;
    private static final long SUCCESS_DELAY_MILLIS = 1300;

    public final FingerprintManager fingerprintManager;
    public final ImageView icon;
    private final TextView status;
    private final AuthCallback callback;
    /**
     * Null until the dialog sets it, and null again after stop(), so a second stop() does nothing.
     */
    public CancellationSignal cancellationSignal;
    /** Set by stop(), so the error the sensor reports for its own cancellation is not shown. */
    public boolean cancelled;

    public FingerprintAuthenticator(FingerprintManager fingerprintManager, ImageView icon, TextView status,
            AuthCallback callback) {
        this.fingerprintManager = fingerprintManager;
        this.icon = icon;
        this.status = status;
        this.callback = callback;
    }

    /**
     * True when the device has a sensor and at least one enrolled fingerprint.
     */
    public boolean isAvailable() {
        // The null check comes first, so a device without the fingerprint service returns false
        // instead of throwing.
        return fingerprintManager != null
                && fingerprintManager.isHardwareDetected()
                && fingerprintManager.hasEnrolledFingerprints();
    }

    public void stop() {
        if (cancellationSignal != null) {
            cancelled = true;
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        // Once stop() has run, cancelled stays true because nothing here clears it, so later hard
        // errors are neither shown nor followed by onErrorTimeout.
        if (!cancelled) {
            showError(errString);
            icon.postDelayed(callback::onErrorTimeout, ERROR_TIMEOUT_MILLIS);
        }
    }

    /**
     * Help messages and failed matches are not final, because the sensor keeps listening. Only the
     * text changes, and the dialog stays in fingerprint mode.
     */
    @Override
    public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
        showError(helpString);
    }

    @Override
    public void onAuthenticationFailed() {
        showError(icon.getResources().getString(R.string.fingerprint_not_recognized));
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        // A successful match ends the authentication, so the sensor needs no stopping here.
        status.setText(R.string.fingerprint_success);
        icon.postDelayed(callback::onSuccess, SUCCESS_DELAY_MILLIS);
    }

    private void showError(CharSequence error) {
        status.setText(error);
    }

    public interface AuthCallback {
        void onSuccess();

        void onErrorTimeout();
    }

    /**
     * The system's fingerprint service, as the dialog looked it up when it was created.
     */
    public static class ManagerHolder {
        public final FingerprintManager manager;

        public ManagerHolder(FingerprintManager manager) {
            this.manager = manager;
        }
    }
}
