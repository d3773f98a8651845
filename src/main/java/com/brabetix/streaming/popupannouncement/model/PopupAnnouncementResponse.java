/*
 * Top-level announcement reply with an optional landing page and an optional announcement;
 * showAnnouncement treats a null in either as nothing to show from it.
 */
package com.brabetix.streaming.popupannouncement.model;

public class PopupAnnouncementResponse {
   private LandingPage landingPage;
   private PopupAnnouncement popupAnnouncement;

   public PopupAnnouncementResponse() {
   }

   public LandingPage getLandingPage() {
      return this.landingPage;
   }

   public void setLandingPage(LandingPage landingPage) {
      this.landingPage = landingPage;
   }

   public PopupAnnouncement getPopupAnnouncement() {
      return this.popupAnnouncement;
   }

   public void setPopupAnnouncement(PopupAnnouncement popupAnnouncement) {
      this.popupAnnouncement = popupAnnouncement;
   }
}
