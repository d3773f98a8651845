/*
 * Reads the server time from a device-list reply and passes it to ServerTimeCallback; the rest of
 * the device list is not used.
 */
package com.brabetix.streaming.twofa.login;

import android.app.Activity;

import com.brabetix.streaming.twofa.callback.ErrorHandler;
import com.brabetix.streaming.twofa.callback.ResponseCallback;
import com.brabetix.streaming.twofa.model.ListDeviceInfo;
import com.brabetix.streaming.twofa.model.ListDeviceResponse;

/**
 * There is no showResponseError override, so every failure takes the base class handling.
 */
public final class LoginVerifier$4 extends ResponseCallback<ListDeviceResponse> {

    final LoginVerifier verifier;
    final LoginVerifier.ServerTimeCallback callback;

    public LoginVerifier$4(LoginVerifier verifier, Activity activity,
            String errorCodeFormat, ErrorHandler errorHandler, LoginVerifier.ServerTimeCallback callback) {
        super(activity, errorCodeFormat, errorHandler);
        this.verifier = verifier;
        this.callback = callback;
    }

    @Override
    public final void onResult(int resultCode, ListDeviceResponse response) {
        ListDeviceResponse listDeviceResponse = (ListDeviceResponse) response;
        // getResult() and getInfo() are used without null checks, so the reply must carry both.
        ListDeviceInfo info = listDeviceResponse.getResult().getInfo();
        this.callback.onServerTime(info.getServerTime());
    }
}
