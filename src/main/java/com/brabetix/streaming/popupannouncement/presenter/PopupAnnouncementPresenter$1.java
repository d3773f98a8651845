package com.brabetix.streaming.popupannouncement.presenter;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.brabetix.r2d2.request.WebRequest;
import com.brabetix.streaming.mymenu.dca.callback.JsonCallback;
import com.brabetix.streaming.mymenu.dca.callback.ResponseListener;
import com.brabetix.streaming.popupannouncement.model.LandingPage;
import com.brabetix.streaming.popupannouncement.model.PopupAnnouncement;
import com.brabetix.streaming.popupannouncement.model.PopupAnnouncementResponse;
import com.brabetix.streaming.util.StreamingRequestFactory;

/**
 * Handles the popup announcement API response: either asks the checking URL whether the
 * custom popup should be shown, or directly displays the content.
 */
public final class PopupAnnouncementPresenter$1 extends JsonCallback<PopupAnnouncementResponse> {
    
    final PopupAnnouncementPresenter presenter;
    
    public PopupAnnouncementPresenter$1(PopupAnnouncementPresenter presenter, Activity activity, ResponseListener view) {
        super(activity, view);
        this.presenter = presenter;
    }
    
    @Override
    public final void onSuccess(PopupAnnouncementResponse announcementResp) {
        LandingPage landingPage = announcementResp.getLandingPage();
        PopupAnnouncement announcement = announcementResp.getPopupAnnouncement();
        
        // A custom popup needs both a checking URL and a cipher. In that case the content waits
        // for the check; otherwise it shows at once with a close button.
        if (landingPage != null && landingPage.isCustomPopup()) {
            JsonObject postParams = new JsonObject();
            // The cipher is posted unchanged under the "Param" key.
            postParams.addProperty("Param", landingPage.getCipher());
            
            // Ask the checking URL whether the custom popup should be shown
            WebRequest request = StreamingRequestFactory.rawPostRequest(
                    postParams.toString(), landingPage.getCheckingURL());
            // What to show is decided in $2 when the check responds, using the landing page and
            // announcement captured here. The check is a step of its own, finished in $2.
            presenter.pendingCount += 1;
            presenter.client.getSession().sendAsync(request,
                    new PopupAnnouncementPresenter$2(presenter, presenter.activity,
                            presenter.view, landingPage, announcement));
        } else {
            PopupAnnouncementPresenter.showAnnouncement(presenter, landingPage, true, announcement);
        }
        
        // In the direct branch this runs after showAnnouncement, so the steps it adds keep the
        // count above zero.
        presenter.onStepFinished();
    }
}
