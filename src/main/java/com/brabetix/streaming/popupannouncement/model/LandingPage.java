/*
 * Serializable landing page data: a display url plus, for custom popups, a checking url and the
 * cipher posted to it.
 */
package com.brabetix.streaming.popupannouncement.model;

import java.io.Serializable;

public class LandingPage implements Serializable {
   private String url;
   private String checkingURL;
   private String cipher;

   public String getUrl() {
      return this.url;
   }

   public void setUrl(String url) {
      this.url = url;
   }

   public String getCheckingURL() {
      return this.checkingURL;
   }

   public void setCheckingURL(String checkingURL) {
      this.checkingURL = checkingURL;
   }

   public String getCipher() {
      return this.cipher;
   }

   public void setCipher(String cipher) {
      this.cipher = cipher;
   }

   public boolean isCustomPopup() {
      // A null in either field makes $1 skip the check and show content directly; empty strings
      // still count as present.
      return this.checkingURL != null && this.cipher != null;
   }
}
