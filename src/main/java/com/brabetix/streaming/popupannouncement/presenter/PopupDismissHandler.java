/*
 * Reports an announcement as seen to the server, but only for auto-login sessions; other sessions
 * send nothing.
 */
package com.brabetix.streaming.popupannouncement.presenter;

import com.brabetix.r2d2.ClientApi;
import com.brabetix.r2d2.request.WebRequest;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.util.StreamingRequestFactory;

public final class PopupDismissHandler {
   private ClientApi client;

   public PopupDismissHandler(ClientApi client) {
      this.client = client;
   }

   public final void sendDismissal() {
      if (UserSession.getInstance().autoLogin) {
         WebRequest request = StreamingRequestFactory.popupAnnouncementSeenRequest();
         // The result of send is not used, so a failed report goes unnoticed here.
         this.client.getSession().send(request);
      }

   }
}
