/*
 * Handles the reply to a device-registration check: success calls
 * DeviceRegisterCallback.onSuccess, and a U-613 error whose detail carries failure code NO_DEVICE
 * tells the user to register on the mobile channel.
 */
package com.brabetix.streaming.twofa.login;

import android.app.Activity;

import com.brabetix.streaming.twofa.callback.ErrorHandler;
import com.brabetix.streaming.twofa.callback.ResponseCallback;
import com.brabetix.streaming.twofa.model.BaseResponse;

public final class LoginVerifier$5 extends ResponseCallback<BaseResponse> {

    final LoginVerifier verifier;
    final LoginVerifier.DeviceRegisterCallback callback;

    public LoginVerifier$5(LoginVerifier verifier, Activity activity,
            String errorCodeFormat, ErrorHandler errorHandler, LoginVerifier.DeviceRegisterCallback callback) {
        super(activity, errorCodeFormat, errorHandler);
        this.verifier = verifier;
        this.callback = callback;
    }

    @Override
    public final void showResponseError(int code, BaseResponse response) {
        String failureCode = null;
        BaseResponse baseResponse = (BaseResponse) response;
        String errorCode = getErrorCode(baseResponse);
        // Each link from response to detail may be null, and failureCode stays null unless all are
        // present, so a bare U-613 without detail is not matched.
        if ((baseResponse != null) && (baseResponse.getError() != null) && (baseResponse.getError().getDetail() != null)) {
            failureCode = baseResponse.getError().getDetail().getFailureCode();
        }

        // The status is not checked here, unlike DeviceRegistrar$5, where U-613 also needs 403.
        if (("U-613".equals(errorCode)) && ("NO_DEVICE".equals(failureCode))) {
            this.callback.showError("Please login at Mobile channel to register device.");
        }
        else {
            super.showResponseError(code, baseResponse);
        }
    }

    @Override
    public final void onResult(int resultCode, BaseResponse response) {
        this.callback.onSuccess();
    }
}
