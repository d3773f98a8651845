/*
 * Handles a successful quick-screener response by saving the returned items in the shared
 * ScreenerState and then telling the view. The activity and listener go to JsonCallback at
 * construction.
 */
package com.brabetix.streaming.mymenu.stockscreener.presenter;

import android.app.Activity;

import com.brabetix.streaming.mymenu.dca.callback.JsonCallback;
import com.brabetix.streaming.mymenu.dca.callback.ResponseListener;
import com.brabetix.streaming.mymenu.stockscreener.model.QuickScreenerResponse;

public final class ScreenerListPresenter$2 extends JsonCallback<QuickScreenerResponse> {

    final ScreenerListPresenter presenter;

    @Override
    public void onSuccess(QuickScreenerResponse response) {
        // The store is written before the view is told, so onQuickScreenerLoaded can read the
        // updated stockItems.
        presenter.screenerStore.stockItems = response.getData();
        presenter.view.onQuickScreenerLoaded();
    }

    public ScreenerListPresenter$2(ScreenerListPresenter presenter, Activity activity, ResponseListener responseListener) {
        super(activity, responseListener);
        this.presenter = presenter;
    }
}
