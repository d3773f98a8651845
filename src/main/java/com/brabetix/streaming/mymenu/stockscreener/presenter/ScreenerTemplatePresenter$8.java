/*
 * On success of a request for one template id, tells the view that id was deleted. The String
 * response body is not read; the id comes from the constructor.
 */
package com.brabetix.streaming.mymenu.stockscreener.presenter;

import android.app.Activity;

import com.brabetix.streaming.mymenu.dca.callback.JsonCallback;
import com.brabetix.streaming.mymenu.dca.callback.ResponseListener;

public final class ScreenerTemplatePresenter$8 extends JsonCallback<String> {

    final ScreenerTemplatePresenter presenter;
    final String templateId;

    @Override
    public void onSuccess(String obj) {
        presenter.view.onDeleted(templateId);
    }

    public ScreenerTemplatePresenter$8(ScreenerTemplatePresenter presenter, Activity activity, ResponseListener responseListener, String templateId) {
        super(activity, responseListener);
        this.presenter = presenter;
        this.templateId = templateId;
    }
}
