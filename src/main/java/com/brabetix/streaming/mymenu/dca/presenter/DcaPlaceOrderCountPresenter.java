/*
 * Holds the view and activity that the order count callbacks read. The callbacks report results
 * through showOrderCount and error text through the view's onInvalidFormat.
 */
package com.brabetix.streaming.mymenu.dca.presenter;

import android.app.Activity;

import com.brabetix.r2d2.ClientApi;
import com.brabetix.streaming.mymenu.dca.model.PlaceOrderCountResponse;
import com.brabetix.streaming.mymenu.dca.callback.ResponseListener;
import com.brabetix.streaming.mymenu.dca.util.DcaUtils;

public final class DcaPlaceOrderCountPresenter {
    public DcaPlaceOrderCountView view;
    public Activity activity;
    public ClientApi apiClient;
    public DcaUtils service;

    public DcaPlaceOrderCountPresenter(DcaPlaceOrderCountView view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    /**
     * Only showOrderCount is declared here; onInvalidFormat, which the callbacks also call, comes
     * from ResponseListener.
     */
    public interface DcaPlaceOrderCountView extends ResponseListener {
        void showOrderCount(PlaceOrderCountResponse orderCount);
    }
}
