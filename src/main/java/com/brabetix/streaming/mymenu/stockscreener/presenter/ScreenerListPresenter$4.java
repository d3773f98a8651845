/*
 * Handles the response for the user's screener list. A non-empty error message goes to the view;
 * otherwise the screeners are saved in the shared ScreenerState and the view is told they are
 * loaded.
 */
package com.brabetix.streaming.mymenu.stockscreener.presenter;

import android.app.Activity;

import com.brabetix.streaming.mymenu.dca.callback.JsonCallback;
import com.brabetix.streaming.mymenu.dca.callback.ResponseListener;
import com.brabetix.streaming.mymenu.stockscreener.model.MyScreenerResponse;

public final class ScreenerListPresenter$4 extends JsonCallback<MyScreenerResponse> {

    final ScreenerListPresenter presenter;

    @Override
    public void onSuccess(MyScreenerResponse response) {
        // Only an exact empty string counts as no error; a null message is not equal to "", so it
        // takes the error branch and passes null.
        if (!"".equals(response.getErrorMsg())) {
            presenter.view.onInvalidFormat(response.getErrorMsg());
            return;
        } else {
            presenter.screenerStore.screeners = response.getData();
            presenter.view.onMyScreenerLoaded();
            return;
        }
    }

    public ScreenerListPresenter$4(ScreenerListPresenter presenter, Activity activity, ResponseListener responseListener) {
        super(activity, responseListener);
        this.presenter = presenter;
    }
}
