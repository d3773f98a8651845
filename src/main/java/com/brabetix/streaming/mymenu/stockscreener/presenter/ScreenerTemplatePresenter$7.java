/*
 * Builds the screener detail request for the template id captured at construction. buildRequest
 * returns whatever StreamingRequestFactory.screenerDetailRequest gives for that id.
 */
package com.brabetix.streaming.mymenu.stockscreener.presenter;

import com.brabetix.r2d2.request.WebRequest;
import com.brabetix.streaming.mymenu.stockscreener.request.retry.RequestBuilder;
import com.brabetix.streaming.util.StreamingRequestFactory;

public final class ScreenerTemplatePresenter$7 implements RequestBuilder {

    final ScreenerTemplatePresenter presenter;
    final String templateId;

    public ScreenerTemplatePresenter$7(ScreenerTemplatePresenter presenter, String templateId) {
        this.presenter = presenter;
        this.templateId = templateId;
    }

    @Override
    public WebRequest buildRequest() {
        return StreamingRequestFactory.screenerDetailRequest(templateId);
    }
}
