/*
 * Handles the reply to an OTP check that needs no further step: success only calls
 * OtpVerifyCallback.onSuccess, with no device registration as in DeviceRegistrar$3. Rejections map
 * the same way as there: status 403 with U-603 means an expired session, U-612 an expired OTP and
 * U-613 a mismatched code, each sent to the callback. Anything else goes to the base class.
 */
package com.brabetix.streaming.twofa.login;

import android.app.Activity;

import com.brabetix.streaming.twofa.callback.ErrorHandler;
import com.brabetix.streaming.twofa.callback.ResponseCallback;
import com.brabetix.streaming.twofa.model.BaseResponse;

public final class DeviceRegistrar$5 extends ResponseCallback<BaseResponse> {

    final DeviceRegistrar registrar;
    final DeviceRegistrar.OtpVerifyCallback callback;

    public DeviceRegistrar$5(DeviceRegistrar registrar, Activity activity,
            String errorCodeFormat, ErrorHandler errorHandler, DeviceRegistrar.OtpVerifyCallback callback) {
        super(activity, errorCodeFormat, errorHandler);
        this.registrar = registrar;
        this.callback = callback;
    }

    @Override
    public final void showResponseError(int code, BaseResponse response) {
        BaseResponse baseResponse = (BaseResponse) response;
        String errorCode = getErrorCode(baseResponse);
        if ((code == 403) && ("U-603".equals(errorCode))) {
            this.callback.onSessionExpired();
        }
        else if ((code == 403) && ("U-612".equals(errorCode))) {
            this.callback.onError("The OTP has expired. Please click \'Resend OTP\'");
        }
        else if ((code == 403) && ("U-613".equals(errorCode))) {
            this.callback.onError("Invalid OTP code: Mismatch");
        }
        else {
            super.showResponseError(code, baseResponse);
        }
    }

    @Override
    public final void onResult(int resultCode, BaseResponse response) {
        // The response body is ignored; reaching this method is the whole signal.
        this.callback.onSuccess();
    }
}
