/*
 * Read-only carrier of an image reference, a message and a link. The class has no setters or
 * constructor arguments, so the private fields must be filled from outside the shown methods, and
 * any field never set stays null.
 */
package com.brabetix.streaming.popupannouncement.model;

import java.io.Serializable;

/**
 * Announcement shown after log-in: an image and/or a message, each with an optional link. Passed
 * to LandingPageActivity as an extra, so it is Serializable.
 */
public class PopupAnnouncement implements Serializable {
   private String image;
   private String message;
   private String url;

   public String getImage() {
      return this.image;
   }

   public String getMessage() {
      return this.message;
   }

   public String getUrl() {
      return this.url;
   }
}
