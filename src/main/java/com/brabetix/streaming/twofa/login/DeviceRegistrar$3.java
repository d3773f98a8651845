/*
 * Handles the reply to an OTP check that leads to device registration. On success it takes the 2FA
 * session id from the result and builds a RegisterDeviceRequest from this app's 2FA device id and
 * the registrar's device description. It then sends that request with DeviceRegistrar$4 as the
 * next callback, so this class and $4 form one two-step chain. Rejections with status 403 and a
 * known error code are mapped to RegisterDeviceCallback calls, and everything else goes to the
 * base class.
 */
package com.brabetix.streaming.twofa.login;

import android.app.Activity;

import com.brabetix.r2d2.request.WebRequest;
import com.brabetix.streaming.twofa.callback.ErrorHandler;
import com.brabetix.streaming.twofa.callback.ResponseCallback;
import com.brabetix.streaming.twofa.model.RegisterDeviceRequest;
import com.brabetix.streaming.twofa.model.VerifyOtpResponse;
import com.brabetix.streaming.util.AppInfo;
import com.brabetix.streaming.util.StreamingRequestFactory;

public final class DeviceRegistrar$3 extends ResponseCallback<VerifyOtpResponse> {

    final DeviceRegistrar registrar;
    final String account;
    final String channel;
    final DeviceRegistrar.RegisterDeviceCallback callback;

    public DeviceRegistrar$3(DeviceRegistrar registrar, Activity activity,
            String errorCodeFormat, ErrorHandler errorHandler, String account, String channel,
            DeviceRegistrar.RegisterDeviceCallback callback) {
        super(activity, errorCodeFormat, errorHandler);
        this.registrar = registrar;
        this.account = account;
        this.channel = channel;
        this.callback = callback;
    }

    @Override
    public final void onResult(int resultCode, VerifyOtpResponse response) {
        String twofaSessionId = ((VerifyOtpResponse) response).getResult().getTwoFASessionId();
        // OTP accepted: register this device under the returned 2FA session
        RegisterDeviceRequest registerRequest = new RegisterDeviceRequest();
        registerRequest.setDeviceId(AppInfo.getUid2Fa(this.registrar.activity));
        registerRequest.setDeviceDescription(this.registrar.getDeviceDescription());
        WebRequest request = StreamingRequestFactory.registerDeviceRequest(this.registrar.tag, twofaSessionId,
                registerRequest);
        // The next step reports ordinary errors to the registrar's own ErrorHandler rather than to
        // this class's handler. Account, channel and the caller's callback travel on so $4 can
        // store the token and finish.
        this.registrar.client.getSession().queryAsync(request, new DeviceRegistrar$4(this.registrar,
                this.registrar.activity, "LOGIN-%cF005", this.registrar.callback, this.account, this.channel,
                this.callback));
    }

    @Override
    public final void showResponseError(int code, VerifyOtpResponse response) {
        VerifyOtpResponse verifyResponse = (VerifyOtpResponse) response;
        String errorCode = getErrorCode(verifyResponse);
        // These codes only count when paired with 403; a U-603 under any other status falls
        // through to the base handling.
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
            super.showResponseError(code, verifyResponse);
        }
    }
}
