/*
 * Declares what a client exposes: its cookie transport, session, HTTP client, and registration of
 * observers and topics for event delivery.
 */
package com.brabetix.r2d2;

import com.brabetix.r2d2.firmware.PersistentCookieManager;

import okhttp3.OkHttpClient;

public interface ClientApi {

    PersistentCookieManager getTransport();

    Session getSession();

    void addObserver(Observer listener);

    void removeObserver(Observer listener);

    void subscribe(Topic topic);

    void unsubscribe(Topic topic);

    OkHttpClient getHttpClient();
}
