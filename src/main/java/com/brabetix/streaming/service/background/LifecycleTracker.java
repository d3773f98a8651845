/*
 * Registered as activity lifecycle callbacks, it keeps one counter and one activity reference in
 * step with the framework's calls. When the app switches between two of its own activities, the
 * new one starts before the old one stops, so the count never reaches zero and neither listener
 * method fires.
 */
package com.brabetix.streaming.service.background;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.brabetix.streaming.util.AppContextHolder;

/**
 * Counts the app's started activities to tell when the app comes to the foreground (the first
 * activity starts) and when it goes to the background (the last one stops), and keeps
 * AppContextHolder.activity on the activity in front.
 */
public final class LifecycleTracker implements Application.ActivityLifecycleCallbacks {

    public interface AppEventListener {
        /** The app came back to the foreground. */
        void onLogout();

        /** The app went to the background. */
        void startTracking();
    }

    private final AppEventListener listener;
    /**
     * Number of activities between onStart and onStop; this counter never goes below zero.
     */
    private int startedCount = 0;

    public LifecycleTracker(AppEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        if (startedCount == 1) {
            // Fires only on the change from zero to one started activity.
            listener.onLogout();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The guard ignores a stop with no matching start, for example one for an activity started
        // before this tracker was registered.
        if (startedCount > 0) {
            startedCount--;
            if (startedCount == 0) {
                // Fires only on the stop that brings the count back to zero.
                listener.startTracking();
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        AppContextHolder.getInstance().activity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared only when it still points at this activity, so a newer resumed activity is not
        // overwritten. The destroyed activity is then no longer held.
        if (AppContextHolder.getInstance().activity == activity) {
            AppContextHolder.getInstance().activity = null;
        }
    }
}
