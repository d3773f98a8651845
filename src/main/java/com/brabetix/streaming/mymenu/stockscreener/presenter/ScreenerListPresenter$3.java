/*
 * Supplies the request for the user's own screener list. loadMyScreener gives it to the requester,
 * which calls buildRequest to get the WebRequest and pairs it with ScreenerListPresenter$4.
 */
package com.brabetix.streaming.mymenu.stockscreener.presenter;

import com.brabetix.r2d2.request.WebRequest;
import com.brabetix.streaming.mymenu.stockscreener.request.retry.RequestBuilder;
import com.brabetix.streaming.util.StreamingRequestFactory;

public final class ScreenerListPresenter$3 implements RequestBuilder {

    final ScreenerListPresenter presenter;

    public ScreenerListPresenter$3(ScreenerListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public WebRequest buildRequest() {
        return StreamingRequestFactory.myScreenerRequest();
    }
}
