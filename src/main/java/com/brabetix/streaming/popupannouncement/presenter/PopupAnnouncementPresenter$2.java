/*
 * Completes the check begun in $1 and picks what showAnnouncement displays. A positive answer
 * keeps the landing page and the server's close-button choice. A negative answer or a server error
 * drops the landing page, leaving only the announcement's image and message.
 */
package com.brabetix.streaming.popupannouncement.presenter;

import android.app.Activity;

import com.brabetix.streaming.mymenu.dca.callback.JsonCallback;
import com.brabetix.streaming.mymenu.dca.callback.ResponseListener;
import com.brabetix.streaming.popupannouncement.model.CustomPopupResponse;
import com.brabetix.streaming.popupannouncement.model.LandingPage;
import com.brabetix.streaming.popupannouncement.model.PopupAnnouncement;

/**
 * Callback for the custom popup check.
 */
final class PopupAnnouncementPresenter$2 extends JsonCallback<CustomPopupResponse> {

    final PopupAnnouncementPresenter presenter;
    /**
     * Captured in $1 when the check was sent, since the check's answer carries neither.
     */
    final LandingPage landingPage;
    final PopupAnnouncement announcement;

    PopupAnnouncementPresenter$2(PopupAnnouncementPresenter presenter, Activity activity, ResponseListener view, LandingPage landingPage, PopupAnnouncement announcement) {
        super(activity, view);
        this.presenter = presenter;
        this.landingPage = landingPage;
        this.announcement = announcement;
    }

    /**
     * Finishes the check's step after showAnnouncement, so the steps it adds keep the count above
     * zero.
     */
    @Override
    public final void onSuccess(CustomPopupResponse response) {
        
        if (response.isShowPopup()) {
            PopupAnnouncementPresenter.showAnnouncement(this.presenter, this.landingPage, response.isShowCloseButton(), this.announcement);
            this.presenter.onStepFinished();
            return;
        }
        // Null makes showUrlPage false, so only the image and the plain message can appear; with
        // neither, no step is added.
        PopupAnnouncementPresenter.showAnnouncement(this.presenter, null, true, this.announcement);
        this.presenter.onStepFinished();
    }

    @Override
    public final void onServerError(int statusCode, String message) {
        // Runs the superclass error handling, then the same fallback as a refused popup, so a
        // failed check still shows the announcement's own content.
        super.onServerError(statusCode, message);
        PopupAnnouncementPresenter.showAnnouncement(this.presenter, null, true, this.announcement);
        this.presenter.onStepFinished();
    }
}
