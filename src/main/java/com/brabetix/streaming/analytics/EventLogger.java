/*
 * Logs events to Firebase Analytics. logEvent passes the bundle straight through. logEventOnce
 * keeps static last-event and last-market state so it can skip consecutive repeats and one
 * follow-up case.
 */
package com.brabetix.streaming.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.brabetix.streaming.session.UserSession;

public final class EventLogger {

    private static String lastEvent, lastSystem;

    public static void logEvent(Context context, String event, Bundle key) {
        if(context == null || event == null)
            return;
        FirebaseAnalytics.getInstance(context).logEvent(event, key);
    }

    public static void logEventOnce(Context context, String event) {
        if(context == null || event == null)
            return;

        // Example: after CLICK is logged while the default account market is D, a following BUY is
        // skipped and lastEvent stays CLICK. lastSystem is refreshed on every call, including
        // skipped ones.
        if (lastEvent == null || !lastEvent.equals(event)) {
            if (!("CLICK".equals(lastEvent) && "D".equals(lastSystem) && "BUY".equals(event))) {
                FirebaseAnalytics.getInstance(context).logEvent(event, null);
                lastEvent = event;
            }
        }
        lastSystem = UserSession.getInstance().getDefaultAccountKey().market;
    }


}
