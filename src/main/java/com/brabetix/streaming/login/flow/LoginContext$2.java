/*
 * Connects a BaseResponse request to a LoginContext.LoginCallback. The activity, message and error
 * handler go to the ResponseCallback superclass. Any result passed to onResult calls the
 * callback's success(), ignoring both the code and the response body.
 */
package com.brabetix.streaming.login.flow;

import android.app.Activity;

import com.brabetix.streaming.twofa.callback.ErrorHandler;
import com.brabetix.streaming.twofa.callback.ResponseCallback;
import com.brabetix.streaming.twofa.model.BaseResponse;

public final class LoginContext$2 extends ResponseCallback<BaseResponse> {

    final LoginContext loginContext;
    final LoginContext.LoginCallback callback;

    public LoginContext$2(LoginContext loginContext, Activity activity, String message, ErrorHandler errorHandler, LoginContext.LoginCallback callback) {
        super(activity, message, errorHandler);
        this.loginContext = loginContext;
        this.callback = callback;
    }

    @Override
    public final void onResult(int code, BaseResponse result) {
        this.callback.success();
    }
}
