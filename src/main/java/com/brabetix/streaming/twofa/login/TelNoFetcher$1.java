/*
 * Handles the reply to a telephone-number lookup by reading the number and its status from the
 * result and passing both to TelNoCallback.onSuccess. A 401 goes to onUnauthorized, and any other
 * failure goes to the base class.
 */
package com.brabetix.streaming.twofa.login;

import android.app.Activity;

import com.brabetix.streaming.twofa.callback.ErrorHandler;
import com.brabetix.streaming.twofa.callback.ResponseCallback;
import com.brabetix.streaming.twofa.enums.TelNoStatusEnum;
import com.brabetix.streaming.twofa.model.GetTelNoResponse;
import com.brabetix.streaming.twofa.model.TelNoStatus;

public final class TelNoFetcher$1 extends ResponseCallback<GetTelNoResponse> {

    final TelNoFetcher fetcher;
    final TelNoFetcher.TelNoCallback callback;

    public TelNoFetcher$1(TelNoFetcher fetcher, Activity activity,
            String errorCodeFormat, ErrorHandler errorHandler, TelNoFetcher.TelNoCallback callback) {
        super(activity, errorCodeFormat, errorHandler);
        this.fetcher = fetcher;
        this.callback = callback;
    }

    @Override
    public final void onResult(int resultCode, GetTelNoResponse response) {
        GetTelNoResponse telNoResponse = (GetTelNoResponse) response;
        // getResult() is assumed non-null; only the status is null-checked.
        String telNo = telNoResponse.getResult().getTelNo();
        TelNoStatus telNoStatus = telNoResponse.getResult().getTelNoStatus();
        // The status wrapper may be missing, in which case null is passed rather than a default
        // enum value, so onSuccess must accept a null status.
        TelNoStatusEnum statusValue = null;
        if (telNoStatus != null) {
            statusValue = telNoStatus.getValue();
        }

        this.callback.onSuccess(statusValue, telNo);
    }

    @Override
    public final void showResponseError(int code, GetTelNoResponse response) {
        GetTelNoResponse telNoResponse = (GetTelNoResponse) response;
        if (code == 401) {
            this.callback.onUnauthorized();
        }
        else {
            super.showResponseError(code, telNoResponse);
        }
    }
}
