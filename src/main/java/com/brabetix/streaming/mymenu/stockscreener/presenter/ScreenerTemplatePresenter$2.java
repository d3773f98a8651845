/*
 * Receives a loaded template and passes it to the view with the presenter's mode. In mode 1 it
 * first gives the template a default title built from the template id and a number based on the
 * screeners in the shared ScreenerState.
 */
package com.brabetix.streaming.mymenu.stockscreener.presenter;

import android.app.Activity;

import com.brabetix.streaming.mymenu.dca.callback.JsonCallback;
import com.brabetix.streaming.mymenu.dca.callback.ResponseListener;
import com.brabetix.streaming.mymenu.stockscreener.helper.ScreenerNameUtil;
import com.brabetix.streaming.mymenu.stockscreener.model.DataTemplateResponse;
import com.brabetix.streaming.mymenu.stockscreener.model.TemplateResponse;

import java.util.ArrayList;

public final class ScreenerTemplatePresenter$2 extends JsonCallback<DataTemplateResponse> {

    final ScreenerTemplatePresenter presenter;
    final String templateId;

    @Override
    public void onSuccess(DataTemplateResponse response) {
        TemplateResponse template = response.getData();
        // Predefined templates get a numbered default title
        if (presenter.mode == 1) {
            String title;
            ArrayList screeners=presenter.screenerStore.screeners;
            // With no screener list stored, numbering starts at 1: id "Growth" gives "My Growth 1"
            // without calling ScreenerNameUtil.
            if (screeners == null) {
                title = "My " + templateId + " 1";
            } else {
                title = "My " + templateId + " " + ScreenerNameUtil.nextScreenerNumber(screeners, templateId);
            }
            template.setTitle(title);
        }
        // In any mode other than 1, the title from the response is kept.
        presenter.view.onTemplateLoaded(template, presenter.mode);
    }

    public ScreenerTemplatePresenter$2(ScreenerTemplatePresenter presenter, Activity activity, ResponseListener responseListener, String templateId) {
        super(activity, responseListener);
        this.presenter = presenter;
        this.templateId = templateId;
    }
}
