/*
 * Handles the reply to a PIN change: success calls onPinChanged, while error code U-304 shows a
 * message telling the user to change the PIN on another channel.
 */
package com.brabetix.streaming.twofa.login;

import android.app.Activity;

import com.brabetix.streaming.twofa.callback.ErrorHandler;
import com.brabetix.streaming.twofa.callback.ResponseCallback;
import com.brabetix.streaming.twofa.model.AuthVerifyPinResponse;

public final class LoginVerifier$2 extends ResponseCallback<AuthVerifyPinResponse> {

    final LoginVerifier verifier;
    final LoginVerifier.PinChangeCallback callback;

    public LoginVerifier$2(LoginVerifier verifier, Activity activity,
            String errorCodeFormat, ErrorHandler errorHandler, LoginVerifier.PinChangeCallback callback) {
        super(activity, errorCodeFormat, errorHandler);
        this.verifier = verifier;
        this.callback = callback;
    }

    @Override
    public final void showResponseError(int code, AuthVerifyPinResponse response) {
        AuthVerifyPinResponse pinResponse = (AuthVerifyPinResponse) response;
        // Matches the error code alone, whatever the status code; every other failure falls to the
        // base class.
        if ("U-304".equals(getErrorCode(pinResponse))) {
            this.callback.showError("Please login at PC/Mobile channel to change PIN.");
        }
        else {
            super.showResponseError(code, pinResponse);
        }
    }

    @Override
    public final void onResult(int resultCode, AuthVerifyPinResponse response) {
        // Nothing in the response body is used here.
        this.callback.onPinChanged();
    }
}
