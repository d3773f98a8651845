/*
 * Submits a new telephone number for the account identified by the tag and reports the outcome
 * through a ChangeCallback. Two callbacks are in play: the per-call ChangeCallback gets success
 * and 401, while the ErrorHandler given to the constructor receives every other failure through
 * the base class.
 */
package com.brabetix.streaming.twofa.login;

import android.app.Activity;

import com.brabetix.r2d2.ClientApi;
import com.brabetix.r2d2.request.WebRequest;
import com.brabetix.streaming.twofa.callback.ErrorHandler;
import com.brabetix.streaming.twofa.callback.ResponseCallback;
import com.brabetix.streaming.twofa.model.ChangeTelNoRequest;
import com.brabetix.streaming.twofa.model.ChangeTelNoResponse;
import com.brabetix.streaming.util.PlaceholderUtil;
import com.brabetix.streaming.util.StreamingRequestFactory;

public final class TelNoChanger {

    private final Activity activity;
    private final ClientApi client;
    private final PlaceholderUtil tokenStore;
    private final String tag;
    private final ErrorHandler callback;

    public TelNoChanger(Activity activity, ClientApi client, PlaceholderUtil tokenStore, ErrorHandler callback,
            String tag) {

        this.activity = activity;
        this.client = client;
        this.tokenStore = tokenStore;
        this.tag = tag;
        this.callback = callback;
    }

    public final void changeTelNo(String newTelNo, final ChangeCallback changeCallback) {

        // newTelNo is sent as given; no format or null check happens here.
        ChangeTelNoRequest changeRequest = new ChangeTelNoRequest();
        changeRequest.setNewTelNo(newTelNo);
        WebRequest request = StreamingRequestFactory.changeTelNoRequest(tag, changeRequest);
        // this.callback is evaluated in the outer method, so it is the constructor's ErrorHandler,
        // not changeCallback.
        client.getSession().queryAsync(request, new ResponseCallback<ChangeTelNoResponse>(activity, "UN-%c000", this.callback) {

            @Override
            public final void onResult(int resultCode, ChangeTelNoResponse response) {
                changeCallback.onSuccess();
            }

            @Override
            public final void showResponseError(int code, ChangeTelNoResponse response) {
                ChangeTelNoResponse changeTelNoResponse = (ChangeTelNoResponse) response;
                // Any 401, whatever the error code, goes to onUnauthorized without calling the
                // base class handling.
                if (code == 401) {
                    changeCallback.onUnauthorized();
                } else {
                    super.showResponseError(code, changeTelNoResponse);
                }
            }
        });
    }

    public interface ChangeCallback {
        void onSuccess();

        void onUnauthorized();
    }
}
