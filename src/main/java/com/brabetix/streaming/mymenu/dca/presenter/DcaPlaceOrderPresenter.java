package com.brabetix.streaming.mymenu.dca.presenter;

import android.app.Activity;

import com.brabetix.r2d2.ClientApi;
import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.streaming.mymenu.dca.callback.ResponseListener;
import com.brabetix.streaming.mymenu.model.DCAInitialDataSymbolUI;

import java.util.ArrayList;

/**
 * Holds the view, activity and client that the place-order callbacks use. The client is taken from
 * ApiClient at construction.
 */
public final class DcaPlaceOrderPresenter {
    public final DcaPlaceOrderView view;
    public final Activity activity;
    public transient ClientApi apiClient;

    public DcaPlaceOrderPresenter(DcaPlaceOrderView view, Activity activity) {
        apiClient = ApiClient.instance;
        this.view = view;
        this.activity = activity;
    }

    public interface DcaPlaceOrderView extends ResponseListener {
        void showSuccessMessage(String message);
        void showSymbols(ArrayList<DCAInitialDataSymbolUI> symbols);
    }
}
