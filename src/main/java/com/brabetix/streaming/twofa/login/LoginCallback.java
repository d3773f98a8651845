/*
 * Handles the AuthResponse of a password log-in for TwoFaLoginFlow. Success goes to
 * TwoFaLoginFlow.completeLogin, which stores the logged-in user on the session and then calls the
 * LoginCallback2 listener. A response error first goes through handleSsoFailure, and only error
 * codes it does not recognise fall back to the base class's error display.
 */
package com.brabetix.streaming.twofa.login;

import android.app.Activity;

import com.brabetix.streaming.twofa.callback.ErrorHandler;
import com.brabetix.streaming.twofa.callback.ResponseCallback;
import com.brabetix.streaming.twofa.data.LoginData;
import com.brabetix.streaming.twofa.model.AuthResponse;

public final class LoginCallback extends ResponseCallback<AuthResponse> {
    final TwoFaLoginFlow flow;
    final LoginData data;
    final TwoFaLoginFlow.LoginCallback2 listener;

    public LoginCallback(TwoFaLoginFlow flow, Activity activity, String apiNo, ErrorHandler errorHandler,
            LoginData data, TwoFaLoginFlow.LoginCallback2 listener) {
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
}
