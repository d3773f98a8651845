/*
 * Connects a BaseResponse request to a LoginContext.SuccessCallback. The activity, message and
 * error handler go to the ResponseCallback superclass. Every result that reaches onResult calls
 * success(), whatever its code or body.
 */
package com.brabetix.streaming.login.flow;

import android.app.Activity;

import com.brabetix.streaming.twofa.callback.ErrorHandler;
import com.brabetix.streaming.twofa.callback.ResponseCallback;
import com.brabetix.streaming.twofa.model.BaseResponse;

public final class LoginContext$1 extends ResponseCallback<BaseResponse> {

    final LoginContext loginContext;
    final LoginContext.SuccessCallback callback;

    public LoginContext$1(LoginContext loginContext, Activity activity, String message, ErrorHandler errorHandler, LoginContext.SuccessCallback callback) {
        super(activity, message, errorHandler);
        this.loginContext = loginContext;
        this.callback = callback;
    }

    @Override
    public final void onResult(int code, BaseResponse result) {
        this.callback.success();
    }
}
