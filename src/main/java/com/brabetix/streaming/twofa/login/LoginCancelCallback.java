/*
 * Handles a password log-in answer the same way as LoginCallback, for a listener that can also be
 * told the log-in was cancelled. Success goes through completeLogin, and error codes that
 * handleSsoFailure does not recognise fall back to the base error display. A failed request calls
 * onLoginCancelled instead of the base failure handling.
 */
package com.brabetix.streaming.twofa.login;

import android.app.Activity;

import com.brabetix.streaming.twofa.callback.ErrorHandler;
import com.brabetix.streaming.twofa.callback.ResponseCallback;
import com.brabetix.streaming.twofa.data.LoginData;
import com.brabetix.streaming.twofa.model.AuthResponse;

public final class LoginCancelCallback extends ResponseCallback<AuthResponse> {
    final TwoFaLoginFlow flow;
    final LoginData data;
    final TwoFaLoginFlow.LoginCancelListener listener;

    public LoginCancelCallback(TwoFaLoginFlow flow, Activity activity, String apiNo, ErrorHandler errorHandler,
            LoginData data, TwoFaLoginFlow.LoginCancelListener listener) {
        super(activity, apiNo, errorHandler);
        this.flow = flow;
        this.data = data;
        this.listener = listener;
    }

    @Override
    public final void onResult(int code, AuthResponse _obj) {
        AuthResponse result = (AuthResponse) _obj;
        TwoFaLoginFlow.completeLogin(flow, data, code, result, listener);
    }

    @Override
    public final void showResponseError(int code, AuthResponse _obj) {
        AuthResponse result = (AuthResponse) _obj;
        if (TwoFaLoginFlow.handleSsoFailure(result, listener) == false) {
            super.showResponseError(code, result);
        }
    }

    /**
     * The base failure handling is not run; the listener decides what a failed request means.
     */
    @Override
    public final void showFailure() {
        listener.onLoginCancelled();
    }
}
