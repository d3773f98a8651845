/*
 * Wraps each of the five send operations of ScreenerRequester so that a valid screener token is
 * obtained before the request goes out. Each sendXType maps to a RequestMethod constant and calls
 * sendWithRefresh. That method asks TokenRefresher to check the session and, once the token is
 * ready, calls the matching superclass method to build and send the request with retries. The
 * token check happens once per call, and retries made later by RetryCallback go straight through
 * RetryingRequester without another check. If the token fetch reports failure, the request is
 * never sent and the error handler is told instead.
 */
package com.brabetix.streaming.mymenu.stockscreener.request;

import android.app.Activity;

import com.brabetix.r2d2.ClientApi;
import com.brabetix.r2d2.constant.RequestMethod;
import com.brabetix.streaming.mymenu.dca.callback.ResponseListener;
import com.brabetix.streaming.mymenu.stockscreener.request.retry.RequestBuilder;
import com.brabetix.streaming.security.JWTTokenSession;

import okhttp3.Callback;

public final class AuthenticatedRequester extends ScreenerRequester {
    private Activity activity;
    private ResponseListener errorHandler;
    /**
     * Built in the constructor from the same client, session and helper, and reused for every
     * send.
     */
    private TokenRefresher tokenRefresher;

    public AuthenticatedRequester(Activity activity, ResponseListener errorHandler,ClientApi client, StockScreenerRequests helper,
                                  JWTTokenSession session) {
      super(client);
      this.activity = activity;
      this.errorHandler = errorHandler;
      this.tokenRefresher = new TokenRefresher(client, session, helper);
    }

    @Override
    public final void sendFirstType(final int retries, final RequestBuilder request, final Callback delegate) {
      sendWithRefresh(RequestMethod.FIRST, retries, request, delegate);
    }

    @Override
    public final void sendSecondType(final int retries, final RequestBuilder request, final Callback delegate) {
       sendWithRefresh(RequestMethod.SECOND, retries, request, delegate);
    }

    @Override
    public final void sendThirdType(final int retries, final RequestBuilder request, final Callback delegate) {
      sendWithRefresh(RequestMethod.THIRD, retries, request, delegate);
    }

    @Override
    public final void sendFourthType(final int retries, final RequestBuilder request, final Callback delegate) {
      sendWithRefresh(RequestMethod.FOURTH, retries, request, delegate);
    }

    @Override
    public final void sendFifthType(final int retries, final RequestBuilder request, final Callback delegate) {
      sendWithRefresh(RequestMethod.FIFTH, retries, request, delegate);
    }

    // Makes sure the screener token is valid, then sends through the plain requester.
    private void sendWithRefresh(final int method, final int retries, final RequestBuilder request, final Callback delegate) {
      tokenRefresher.ensureValidToken(activity, errorHandler, new TokenRefresher.OnTokenReady() {
        @Override
        public final void onTokenReady() {
          // Dispatches back on the constant. The super calls are needed because the overrides in
          // this class would loop back into sendWithRefresh.
          switch(method) {
            case RequestMethod.FIRST: AuthenticatedRequester.super.sendFirstType(retries, request, delegate); break;
            case RequestMethod.SECOND: AuthenticatedRequester.super.sendSecondType(retries, request, delegate); break;
            case RequestMethod.THIRD: AuthenticatedRequester.super.sendThirdType(retries, request, delegate); break;
            case RequestMethod.FOURTH: AuthenticatedRequester.super.sendFourthType(retries, request, delegate); break;
            case RequestMethod.FIFTH: AuthenticatedRequester.super.sendFifthType(retries, request, delegate); break;
          }
        }
      });
    }
  }
