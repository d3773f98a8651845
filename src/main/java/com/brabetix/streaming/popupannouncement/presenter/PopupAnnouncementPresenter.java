/*
 * Runs the announcement flow on a count of pending steps. The count starts at one, each
 * outstanding check or displayed item adds one, and onStepFinished removes one. $1, $2 and
 * showAnnouncement change the count directly, so every step they add needs a matching
 * onStepFinished before the view hears the flow is complete.
 */
package com.brabetix.streaming.popupannouncement.presenter;

import android.app.Activity;

import com.brabetix.r2d2.ClientApi;
import com.brabetix.streaming.mymenu.dca.callback.ResponseListener;
import com.brabetix.streaming.popupannouncement.condition.PopupAnnouncementCondition;
import com.brabetix.streaming.popupannouncement.helper.PopupAnnouncementHelper;
import com.brabetix.streaming.popupannouncement.model.LandingPage;
import com.brabetix.streaming.popupannouncement.model.PopupAnnouncement;

public final class PopupAnnouncementPresenter {
   public Activity activity;
   public PopupAnnouncementPresenter.PopupAnnouncementView view;
   private PopupAnnouncementCondition condition;
   private PopupAnnouncementHelper helper;
   public ClientApi client;
   int pendingCount;

   public PopupAnnouncementPresenter(Activity activity, PopupAnnouncementPresenter.PopupAnnouncementView view, PopupAnnouncementCondition condition, ClientApi client, PopupAnnouncementHelper helper) {
      this.activity = activity;
      this.view = view;
      this.condition = condition;
      this.client = client;
      this.helper = helper;
      // The initial step is handling the announcement response itself, which $1 finishes.
      this.pendingCount = 1;
   }

   public final void onStepFinished() {
      this.pendingCount -= 1;
      // Only the drop to exactly zero triggers completion, and the condition is consulted only at
      // that moment.
      if (this.pendingCount == 0 && this.condition.shouldShow()) {
         this.view.onFlowComplete();
      }

   }

   // Shows the image, then either the message with the landing page, the message alone or the landing page alone.
   static void showAnnouncement(PopupAnnouncementPresenter presenter, LandingPage landingPage, boolean showCloseButton, PopupAnnouncement announcement) {
      boolean showImage = announcement != null && announcement.getImage() != null;
      boolean showMessage = announcement != null && announcement.getMessage() != null;
      // A null or empty url counts as no page: for example, url "" with a message gives
      // showMessage only, adding one step.
      boolean showUrlPage = landingPage != null && landingPage.getUrl() != null && landingPage.getUrl().length() > 0;
      if (showImage) {
         // Each shown item adds a step, so the flow stays open until a matching onStepFinished.
         presenter.pendingCount += 1;
         presenter.view.showImage(announcement.getImage(), announcement.getUrl());
      }

      // Message plus page becomes one custom popup carrying the whole announcement; with an image
      // as well, two steps are added, so a count of 1 becomes 3.
      if (showMessage && showUrlPage) {
         presenter.pendingCount += 1;
         presenter.view.openCustomPopup(landingPage.getUrl(), showCloseButton, announcement);
      } else if (showMessage) {
         presenter.pendingCount += 1;
         presenter.view.showMessage(announcement.getMessage(), announcement.getUrl());
      } else if (showUrlPage) {
         presenter.pendingCount += 1;
         presenter.view.openUrl(landingPage.getUrl(), showCloseButton);
      }
   }

   /**
    * Extends ResponseListener so the same view can be passed to the JsonCallback constructors in
    * $1 and $2.
    */
   public interface PopupAnnouncementView extends ResponseListener {
      void openUrl(String url, boolean showCloseButton);

      void openCustomPopup(String url, boolean showCloseButton, PopupAnnouncement announcement);

      void showImage(String image, String url);

      void showMessage(String message, String url);

      void onFlowComplete();
   }
}
