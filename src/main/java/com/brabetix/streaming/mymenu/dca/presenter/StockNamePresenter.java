/*
 * Looks up a stock's name for a typed symbol and reports it to the view. The view interface also
 * receives back-test results, which BackTestCallback and BackTestConverterCallback deliver.
 * fetchStockName URL-encodes the symbol, sends the symbol-detail request asynchronously, and
 * routes the reply to onInvalidFormat when it carries an error message, or to onStockNameLoaded
 * otherwise.
 */
package com.brabetix.streaming.mymenu.dca.presenter;

import android.app.Activity;

import com.brabetix.r2d2.ClientApi;
import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.r2d2.request.WebRequest;
import com.brabetix.streaming.mymenu.dca.callback.JsonCallback;
import com.brabetix.streaming.mymenu.dca.callback.ResponseListener;
import com.brabetix.streaming.mymenu.dca.model.DCABackTestResponse;
import com.brabetix.streaming.mymenu.dca.model.DCASymbolDetailStockNameResponse;
import com.brabetix.streaming.util.StreamingRequestFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class StockNamePresenter {

    public StockNameView view;
    public Activity      activity;
    public transient ClientApi api = ApiClient.instance;

    public StockNamePresenter(StockNameView view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }


    public final void fetchStockName(String symbol) {

        final String charSet = "utf-8";

        try {
            // UTF-8 form encoding escapes characters such as spaces and ampersands, so "A B"
            // becomes "A+B" before it goes into the request.
            symbol = URLEncoder.encode(symbol, charSet);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        final WebRequest request = StreamingRequestFactory.dcaSymbolDetailRequest(symbol);
        // Only onSuccess is overridden, so server errors and failed requests take JsonCallback's
        // default handling with the view as listener.
        api.getSession().sendAsync(request, new JsonCallback<DCASymbolDetailStockNameResponse>(activity, view) {
            @Override
            public void onSuccess(DCASymbolDetailStockNameResponse response) {
                if (!"".equals(response.getErrorMsg())) {
                    view.onInvalidFormat(response.getErrorMsg());
                } else {
                    view.onStockNameLoaded(response.getStockName());
                }
            }
        });
    }

    public interface StockNameView extends ResponseListener {

        void onStockNameLoaded(String stockName);

        void onBackTestResult(DCABackTestResponse response);
    }

}
