/*
 * Drives the screener list screen. Each load method pairs a request builder with a JSON callback
 * and passes both to an AuthenticatedRequester built from the constructor's arguments. Callbacks
 * write their results into the ScreenerState from getInstance before telling the view, so the view
 * reads fresh data when notified.
 */
package com.brabetix.streaming.mymenu.stockscreener.presenter;

import android.app.Activity;

import com.brabetix.r2d2.ClientApi;
import com.brabetix.streaming.mymenu.dca.callback.ResponseListener;
import com.brabetix.streaming.mymenu.stockscreener.request.AuthenticatedRequester;
import com.brabetix.streaming.mymenu.stockscreener.request.StockScreenerRequests;
import com.brabetix.streaming.mymenu.stockscreener.utils.ScreenerState;
import com.brabetix.streaming.security.JWTTokenSession;

public final class ScreenerListPresenter {
    public ScreenerListView view;
    public AuthenticatedRequester requester;
    private StockScreenerRequests requestFactory;
    public Activity activity;
    /**
     * Package-visible because the callback classes write stockItems and screeners into it
     * directly.
     */
    ScreenerState screenerStore;

    public interface ScreenerListView extends ResponseListener {
        void onQuickScreenerLoaded();
        void onMyScreenerLoaded();
    }

    public ScreenerListPresenter(ScreenerListView view, Activity activity, ClientApi clientApi, StockScreenerRequests requestFactory, JWTTokenSession jwtTokenSession) {
        this.view = view;
        this.activity = activity;
        // The view acts as the screen and as the ResponseListener given to the requester here and
        // to each callback in the load methods.
        this.requester = new AuthenticatedRequester(activity, view, clientApi, requestFactory, jwtTokenSession);
        this.screenerStore = ScreenerState.getInstance();
        this.requestFactory = requestFactory;
    }

    /**
     * Fetches the predefined screeners into the shared state, then tells the view.
     */
    public void loadQuickScreener() {
        // Each call creates a new builder and callback, so two loads never share callback
        // instances.
        requester.sendFirstType(3, new ScreenerListPresenter$1(this), new ScreenerListPresenter$2(this, activity, view));
    }

    /**
     * Fetches the user's own screeners into the shared state, then tells the view.
     */
    public void loadMyScreener() {
        requester.sendFirstType(3, new ScreenerListPresenter$3(this), new ScreenerListPresenter$4(this, activity, view));
    }
}
