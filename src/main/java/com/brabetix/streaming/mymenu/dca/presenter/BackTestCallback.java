/*
 * Delivers a back-test response to the stock-name view: a non-empty error message goes to
 * onInvalidFormat, and anything else goes to onBackTestResult.
 */
package com.brabetix.streaming.mymenu.dca.presenter;

import android.app.Activity;

import com.brabetix.streaming.mymenu.dca.callback.JsonCallback;
import com.brabetix.streaming.mymenu.dca.callback.ResponseListener;
import com.brabetix.streaming.mymenu.dca.model.DCABackTestResponse;

public final class BackTestCallback extends JsonCallback<DCABackTestResponse> {

    final StockNamePresenter presenter;

    public BackTestCallback(StockNamePresenter presenter, Activity activity, ResponseListener listener) {
        super(activity, listener);
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(DCABackTestResponse response) {
        // A null error message is also unequal to the empty string, so it too is routed to
        // onInvalidFormat.
        if (!"".equals(response.getErrorMsg())) {
            presenter.view.onInvalidFormat(response.getErrorMsg());
        } else {
            presenter.view.onBackTestResult(response);
        }
    }

}
