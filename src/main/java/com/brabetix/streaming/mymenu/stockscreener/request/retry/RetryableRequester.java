/*
 * Abstracts sending with a retry count so RetryCallback can resend without knowing the transport.
 */
package com.brabetix.streaming.mymenu.stockscreener.request.retry;

import okhttp3.Callback;

public interface RetryableRequester {
    void send(int retries, RequestBuilder request, Callback delegate);
}
