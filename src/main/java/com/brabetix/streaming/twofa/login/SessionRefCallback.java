/*
 * Pulls the session reference out of a GenerateSessionRefResponse and hands it to a
 * SessionRefListener. Errors are left to the base ResponseCallback, which gets the same listener
 * as its error handler when built through TwoFaLoginFlow.sessionRefCallback.
 */
package com.brabetix.streaming.twofa.login;

import android.app.Activity;

import com.brabetix.streaming.twofa.callback.ErrorHandler;
import com.brabetix.streaming.twofa.callback.ResponseCallback;
import com.brabetix.streaming.twofa.model.GenerateSessionRefResponse;
import com.brabetix.streaming.twofa.model.GenerateSessionRefResult;

public final class SessionRefCallback extends ResponseCallback<GenerateSessionRefResponse> {
    final TwoFaLoginFlow flow;
    final TwoFaLoginFlow.SessionRefListener listener;

    public SessionRefCallback(TwoFaLoginFlow flow, Activity activity, String apiNo, ErrorHandler errorHandler,
            TwoFaLoginFlow.SessionRefListener listener) {
        super(activity, apiNo, errorHandler);
        this.flow = flow;
        this.listener = listener;
    }

    @Override
    public final void onResult(int code, GenerateSessionRefResponse _obj) {
        GenerateSessionRefResponse response = (GenerateSessionRefResponse) _obj;
        GenerateSessionRefResult result = response.getResult();
        // A reply without a result object gives the listener null rather than throwing, so
        // onSessionRef must accept null.
        String ref = result != null
                ? result.getSessionRef()
                : null;
        listener.onSessionRef(ref);
    }
}
