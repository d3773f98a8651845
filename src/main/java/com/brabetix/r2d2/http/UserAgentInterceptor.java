/*
 * OkHttp interceptor that rebuilds each outgoing request with the same URL and, when a user agent
 * string was given, adds a User-Agent header before passing the request down the chain.
 */
package com.brabetix.r2d2.http;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class UserAgentInterceptor implements Interceptor {

    private String userAgent;

    public UserAgentInterceptor(String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public final Response intercept(Chain chain) throws IOException {
        final Request originalRequest = chain.request();
        final Request.Builder builder =
                originalRequest.newBuilder().url(originalRequest.url().toString());
        if (null != userAgent) {
            // addHeader appends rather than replaces, so a request that already has a User-Agent
            // ends up with two values.
            builder.addHeader("User-Agent", userAgent);
        }
        final Request newRequest = builder.build();
        return chain.proceed(newRequest);
    }
}
