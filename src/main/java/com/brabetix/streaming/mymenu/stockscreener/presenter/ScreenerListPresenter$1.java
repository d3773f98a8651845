/*
 * Supplies the predefined quick-screener request. loadQuickScreener passes it to the requester,
 * which calls buildRequest to get the WebRequest, along with the callback that stores the result.
 */
package com.brabetix.streaming.mymenu.stockscreener.presenter;

import com.brabetix.r2d2.request.WebRequest;
import com.brabetix.streaming.mymenu.stockscreener.request.retry.RequestBuilder;
import com.brabetix.streaming.util.StreamingRequestFactory;

public final class ScreenerListPresenter$1 implements RequestBuilder {

    final ScreenerListPresenter presenter;

    public ScreenerListPresenter$1(ScreenerListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public WebRequest buildRequest() {
        return StreamingRequestFactory.quickScreenerPreDefinedRequest();
    }
}
