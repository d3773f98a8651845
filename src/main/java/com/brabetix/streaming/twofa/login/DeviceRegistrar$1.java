/*
 * Handles the reply to a 2FA start request: a non-blank session id in the result goes to the
 * SessionCallback, and any other reply is reported through the inherited error handler with the
 * base class's system error message.
 */
package com.brabetix.streaming.twofa.login;

import android.app.Activity;

import com.google.android.gms.common.util.Strings;
import com.brabetix.streaming.twofa.callback.ErrorHandler;
import com.brabetix.streaming.twofa.callback.ResponseCallback;
import com.brabetix.streaming.twofa.model.StartResponse;
import com.brabetix.streaming.twofa.model.StartResult;

public final class DeviceRegistrar$1 extends ResponseCallback<StartResponse> {

    final DeviceRegistrar registrar;
    final DeviceRegistrar.SessionCallback callback;

    public DeviceRegistrar$1(DeviceRegistrar registrar, Activity activity,
            String errorCodeFormat, ErrorHandler errorHandler, DeviceRegistrar.SessionCallback callback) {
        super(activity, errorCodeFormat, errorHandler);
        this.registrar = registrar;
        this.callback = callback;
    }

    @Override
    public final void onResult(int resultCode, StartResponse response) {
        StartResponse startResponse = (StartResponse) response;
        StartResult result = startResponse.getResult();
        // Strings.isEmptyOrWhitespace treats null, "" and "  " alike, so a missing id never
        // reaches success().
        if (!Strings.isEmptyOrWhitespace(result.getTwoFASessionId())) {
            this.callback.success(result.getTwoFASessionId());
        }
        else {
            this.errorHandler.showError(getSystemErrorMessage());
        }
    }
}
