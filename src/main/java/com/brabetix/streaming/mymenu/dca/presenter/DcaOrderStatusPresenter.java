package com.brabetix.streaming.mymenu.dca.presenter;

import android.app.Activity;

import com.brabetix.r2d2.ClientApi;
import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.streaming.mymenu.dca.model.DCAOrderStatusDetailResponse;
import com.brabetix.streaming.mymenu.dca.callback.ResponseListener;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Holds the view, client, activity and date formats that the order status callbacks read directly.
 * The client is taken from ApiClient at construction.
 */
public final class DcaOrderStatusPresenter {
    public DcaOrderStatusView view;
    public transient ClientApi apiClient;
    public Activity activity;

    /**
     * Locale.US keeps the formatted text independent of the device locale.
     */
    final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US);
    final SimpleDateFormat shortDateTimeFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.US);

    public DcaOrderStatusPresenter(DcaOrderStatusView view, Activity activity) {
        apiClient = ApiClient.instance;
        this.view = view;
        this.activity = activity;
    }

    public interface DcaOrderStatusView extends ResponseListener {
        void showOrderStatus(DCAOrderStatusDetailResponse status);
    }
}
