/*
 * Supplies a fresh WebRequest each time a send or resend is made, because RetryingRequester calls
 * buildRequest on every attempt.
 */
package com.brabetix.streaming.mymenu.stockscreener.request.retry;

import com.brabetix.r2d2.request.WebRequest;

public interface RequestBuilder {
    WebRequest buildRequest();
  }
