/*
 * Connects an SSO get-session response to an SsoLogin.SsoLoginListener. The activity and error
 * handler go to the ResponseCallback superclass. onResult passes the user reference and session id
 * of the response's result to onSsoPrepared.
 */
package com.brabetix.streaming.login.flow;

import android.app.Activity;

import com.brabetix.streaming.login.model.SSOInGetSessionResponse;
import com.brabetix.streaming.twofa.callback.ErrorHandler;
import com.brabetix.streaming.twofa.callback.ResponseCallback;

public final class SsoLogin$1 extends ResponseCallback<SSOInGetSessionResponse> {

    final SsoLogin ssoLogin;
    final SsoLogin.SsoLoginListener listener;

    public SsoLogin$1(SsoLogin ssoLogin, Activity activity, ErrorHandler errorHandler, SsoLogin.SsoLoginListener listener) {
        super(activity, errorHandler);
        this.ssoLogin = ssoLogin;
        this.listener = listener;
    }

    @Override
    public final void onResult(int code, SSOInGetSessionResponse result) {
        SSOInGetSessionResponse response = (SSOInGetSessionResponse) result;
        // The user reference fills the first parameter of onSsoPrepared, the one named username.
        this.listener.onSsoPrepared(response.getResult().getUserref(), response.getResult().getSessionId());
    }
}
