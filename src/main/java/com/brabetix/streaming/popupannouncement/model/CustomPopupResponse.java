/*
 * Gson-mapped answer from the custom popup check, read by the $2 callback.
 */
package com.brabetix.streaming.popupannouncement.model;

import com.google.gson.annotations.SerializedName;

public class CustomPopupResponse {
   @SerializedName("ShowPopup")
   private boolean showPopup;
   @SerializedName("ErrorMessage")
   private String errorMessage;
   @SerializedName("ShowCloseButton")
   private boolean showCloseButton;

   public CustomPopupResponse() {
      // Gson keeps constructor defaults for keys the JSON omits, so a missing ShowCloseButton
      // means true, while a missing ShowPopup stays false.
      this.showCloseButton = true;
   }

   public boolean isShowPopup() {
      return this.showPopup;
   }

   public String getErrorMessage() {
      return this.errorMessage;
   }

   public boolean isShowCloseButton() {
      return this.showCloseButton;
   }
}
