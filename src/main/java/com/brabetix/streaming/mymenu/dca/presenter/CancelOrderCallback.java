/*
 * Handles the reply to a cancel-order request. An error message is shown through onInvalidFormat;
 * otherwise the success message is shown and the user detail for the request's account is
 * reloaded. A null response does nothing.
 */
package com.brabetix.streaming.mymenu.dca.presenter;

import android.app.Activity;

import com.brabetix.streaming.mymenu.dca.callback.JsonCallback;
import com.brabetix.streaming.mymenu.dca.callback.ResponseListener;
import com.brabetix.streaming.mymenu.dca.model.CommonResponse;
import com.brabetix.streaming.mymenu.dca.model.DCACancelOrderRequest;

public final class CancelOrderCallback extends JsonCallback<CommonResponse> {

    final UserDetailPresenter presenter;
    /**
     * Kept so the callback knows which account to reload after a successful cancel.
     */
    final DCACancelOrderRequest request;

    public CancelOrderCallback(UserDetailPresenter presenter, Activity activity,
                               ResponseListener listener, DCACancelOrderRequest request) {
        super(activity, listener);
        this.presenter = presenter;
        this.request = request;
    }

    @Override
    public void onSuccess(CommonResponse response) {
        if (response != null) {
            if (!"".equals(response.getErrorMsg())) {
                presenter.view.onInvalidFormat(response.getErrorMsg());
            } else {
                presenter.view.onMessage(response.getMessage());
                presenter.loadUserDetail(request.getAccountNumber());
            }
        }
    }

}
