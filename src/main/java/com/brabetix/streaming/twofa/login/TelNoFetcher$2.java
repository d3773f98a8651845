/*
 * Handles the reply to confirming the mobile number: success calls ConfirmCallback.onSuccess with
 * nothing from the body, a 401 calls onUnauthorized, and any other failure goes to the base class
 * with the handler given at construction.
 */
package com.brabetix.streaming.twofa.login;

import android.app.Activity;

import com.brabetix.streaming.twofa.callback.ErrorHandler;
import com.brabetix.streaming.twofa.callback.ResponseCallback;
import com.brabetix.streaming.twofa.model.ConfirmMobileNoResponse;

public final class TelNoFetcher$2 extends ResponseCallback<ConfirmMobileNoResponse> {

    final TelNoFetcher fetcher;
    final TelNoFetcher.ConfirmCallback callback;

    public TelNoFetcher$2(TelNoFetcher fetcher, Activity activity,
            String errorCodeFormat, ErrorHandler errorHandler, TelNoFetcher.ConfirmCallback callback) {
        super(activity, errorCodeFormat, errorHandler);
        this.fetcher = fetcher;
        this.callback = callback;
    }

    @Override
    public final void showResponseError(int code, ConfirmMobileNoResponse response) {
        ConfirmMobileNoResponse confirmResponse = (ConfirmMobileNoResponse) response;
        // Only the status is checked; the error code does not matter for the 401 route.
        if (code == 401) {
            this.callback.onUnauthorized();
        }
        else {
            super.showResponseError(code, confirmResponse);
        }
    }

    @Override
    public final void onResult(int resultCode, ConfirmMobileNoResponse response) {
        this.callback.onSuccess();
    }
}
