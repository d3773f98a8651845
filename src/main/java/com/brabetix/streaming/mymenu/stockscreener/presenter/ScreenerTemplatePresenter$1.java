/*
 * Builds the template request for one template id, using the presenter's mode to choose a
 * predefined template or one of the user's screeners.
 */
package com.brabetix.streaming.mymenu.stockscreener.presenter;

import com.brabetix.r2d2.request.WebRequest;
import com.brabetix.streaming.mymenu.stockscreener.request.retry.RequestBuilder;
import com.brabetix.streaming.util.StreamingRequestFactory;

public final class ScreenerTemplatePresenter$1 implements RequestBuilder {

    final ScreenerTemplatePresenter presenter;
    final String templateId;

    public ScreenerTemplatePresenter$1(ScreenerTemplatePresenter presenter, String templateId) {
        this.presenter = presenter;
        this.templateId = templateId;
    }

    @Override
    public WebRequest buildRequest() {
        // mode is read when buildRequest runs, not at construction, so the current value decides
        // the request. Only 1 selects predefined; any other value selects the user's own.
        if (presenter.mode == 1)
        {
            return StreamingRequestFactory.preDefinedTemplateRequest(templateId);
        } else
        {
            return StreamingRequestFactory.myScreenerTemplateRequest(templateId);
        }
    }
}
