/*
 * Wraps a caller's okhttp Callback to resend a request until it succeeds or attempts run out.
 * retriesLeft counts the attempts still allowed, including the current one.
 */
package com.brabetix.streaming.mymenu.stockscreener.request.retry;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class RetryCallback implements Callback {

    private RetryableRequester requester;
    private int retriesLeft;
    private Callback delegate;
    private RequestBuilder request;

    public RetryCallback(RetryableRequester requester, int retriesLeft, Callback delegate, RequestBuilder request) {
      this.requester = requester;
      this.retriesLeft = retriesLeft;
      this.delegate = delegate;
      this.request = request;
    }

    // Resends while attempts remain; the last failure goes to the delegate.
    @Override
    public final void onFailure(final Call call, final IOException e) {
      // With retries 3, failures resend with 2, then 1, and the failure at 1 reaches the delegate,
      // so there are three attempts in all. A count of 0 or less gives a single attempt.
      if (retriesLeft > 1) {
        requester.send(retriesLeft - 1, request, delegate);
      } else {
        delegate.onFailure(call, e);
      }
    }

    @Override
    public final void onResponse(final Call call, final Response response) throws IOException {
      // A non-2xx response is resent like a failure, but the last attempt's response is passed on
      // whatever its status.
      if (response.isSuccessful() || retriesLeft <= 1) {
        delegate.onResponse(call, response);
      } else {
        requester.send(retriesLeft - 1, request, delegate);
      }
    }
  }
