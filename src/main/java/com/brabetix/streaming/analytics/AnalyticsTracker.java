/*
 * Lazily creates one shared tracker whose logger is built from the context held by
 * AppContextHolder, so that holder must be set before the first getInstance call. The callback
 * factory gives each Graph request a new listener that only logs the error message under the
 * AnalyticsTracker tag.
 */
package com.brabetix.streaming.analytics;

import android.util.Log;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;
import com.brabetix.streaming.util.AppContextHolder;

/**
 * The app-events logger used for login analytics, made once on the application context.
 */
public final class AnalyticsTracker {

    private static AnalyticsTracker instance;

    public final AppEventsLogger eventsLogger;

    private AnalyticsTracker() {
        eventsLogger = AppEventsLogger.newLogger(AppContextHolder.getInstance().context);
    }

    public static AnalyticsTracker getInstance() {
        if (instance == null) {
            instance = new AnalyticsTracker();
        }
        return instance;
    }

    /** Reports a failed user-properties update to the log; a success needs nothing more. */
    public final GraphRequest.Callback userPropertiesCallback() {
        return new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                // A null response, or one without an error, is treated as success and ignored.
                if (response != null && response.getError() != null) {
                    Log.w("AnalyticsTracker", "user properties: " + response.getError().getErrorMessage());
                }
            }
        };
    }
}
