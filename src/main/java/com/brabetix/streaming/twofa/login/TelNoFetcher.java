/*
 * Keeps the activity, client, tag and fallback ErrorHandler for telephone-number lookups and
 * confirmations, and declares the callbacks that TelNoFetcher$1 and TelNoFetcher$2 report to.
 */
package com.brabetix.streaming.twofa.login;

import android.app.Activity;

import com.brabetix.r2d2.ClientApi;
import com.brabetix.streaming.twofa.callback.ErrorHandler;
import com.brabetix.streaming.twofa.enums.TelNoStatusEnum;
import com.brabetix.streaming.util.PlaceholderUtil;

public final class TelNoFetcher {

    public final Activity activity;
    public final ClientApi client;
    private final PlaceholderUtil tokenStore;
    public final String tag;
    public final ErrorHandler callback;

    public TelNoFetcher(Activity activity, ClientApi client, PlaceholderUtil tokenStore, ErrorHandler callback,
            String tag) {

        this.activity = activity;
        this.client = client;
        this.tokenStore = tokenStore;
        this.tag = tag;
        this.callback = callback;
    }

    public interface TelNoCallback {
        /**
         * telNoStatus may be null when the reply carries no status; telNo is passed as received.
         */
        void onSuccess(TelNoStatusEnum telNoStatus, String telNo);

        void onUnauthorized();
    }

    public interface ConfirmCallback {

        void onSuccess();

        /**
         * Both interfaces separate a 401 from other failures, which do not reach these interfaces.
         */
        void onUnauthorized();
    }
}
