/*
 * Turns a parsed DisclaimerStatus, delivered through a JsonCallback, into one accepted-or-not flag
 * for a TwoFaLoginFlow.DisclaimerListener.
 */
package com.brabetix.streaming.twofa.login;

import android.app.Activity;

import com.brabetix.streaming.login.model.DisclaimerStatus;
import com.brabetix.streaming.mymenu.dca.callback.JsonCallback;
import com.brabetix.streaming.mymenu.dca.callback.ResponseListener;

public final class DisclaimerCallback extends JsonCallback<DisclaimerStatus> {
    final TwoFaLoginFlow flow;
    final TwoFaLoginFlow.DisclaimerListener listener;

    public DisclaimerCallback(TwoFaLoginFlow flow, Activity activity, ResponseListener listener,
            TwoFaLoginFlow.DisclaimerListener disclaimerListener) {
        super(activity, listener);
        this.flow = flow;
        this.listener = disclaimerListener;
    }

    @Override
    public final void onSuccess(DisclaimerStatus _obj) {
        DisclaimerStatus response = (DisclaimerStatus) _obj;
        // Only the accept flag is forwarded; no other field of the status is read here.
        listener.onDisclaimerChecked(response.isAcceptDisclaimer());
    }
}
