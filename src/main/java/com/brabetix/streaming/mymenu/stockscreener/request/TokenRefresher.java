/*
 * Makes sure a stock screener token is current before a caller continues. ensureValidToken checks
 * the JWT session, and if the screener session has expired it publishes a token request. On a
 * successful reply it stores the new token in the shared ScreenerState and then invokes the
 * OnTokenReady callback. If the session has not expired, it invokes the callback at once.
 */
package com.brabetix.streaming.mymenu.stockscreener.request;

import android.app.Activity;

import com.brabetix.r2d2.ClientApi;
import com.brabetix.r2d2.request.WebRequest;
import com.brabetix.streaming.mymenu.dca.callback.JsonCallback;
import com.brabetix.streaming.mymenu.dca.callback.ResponseListener;
import com.brabetix.streaming.mymenu.model.StockScreenerTokenResponseMessage;
import com.brabetix.streaming.mymenu.stockscreener.utils.ScreenerState;
import com.brabetix.streaming.security.JWTTokenSession;
import com.brabetix.streaming.util.StreamingRequestFactory;

public final class TokenRefresher {
    /**
     * Obtained from ScreenerState.getInstance, so the token written here is seen by other users of
     * that instance.
     */
    ScreenerState tokenStore;
    private ClientApi client;
    private JWTTokenSession session;
    private StockScreenerRequests helper;

    public TokenRefresher(ClientApi client, JWTTokenSession session, StockScreenerRequests helper) {
      this.client = client;
      this.session = session;
      this.helper = helper;
      this.tokenStore = ScreenerState.getInstance();
    }

    // Fetches a new screener token first when the session has expired, then continues.
    public final void ensureValidToken(final Activity activity, final ResponseListener errorHandler, final OnTokenReady onTokenReady) {
      if (session.isStockScreenerSessionExpire()) {
        WebRequest request = StreamingRequestFactory.stockScreenerTokenRequest();
        client.getSession().publishAsync(request, new JsonCallback<StockScreenerTokenResponseMessage>(activity, errorHandler) {
          @Override
          public final void onSuccess(StockScreenerTokenResponseMessage response) {
            // A reply with isSuccess false never invokes onTokenReady, so the waiting request is
            // dropped and only the error handler hears of it.
            StockScreenerTokenResponseMessage tokenResponse = (StockScreenerTokenResponseMessage) response;
            if (tokenResponse.isSuccess) {
              tokenStore.selectedName = tokenResponse.token;
              onTokenReady.onTokenReady();
            } else {
              errorHandler.onInvalidFormat(tokenResponse.errorMessage);
            }
          }
        });
      } else {
        // With a live session the callback runs synchronously on the caller's thread; after a
        // refresh it runs from inside the async JsonCallback.
        onTokenReady.onTokenReady();
      }
    }

    public interface OnTokenReady {
      public void onTokenReady();
    }
  }
