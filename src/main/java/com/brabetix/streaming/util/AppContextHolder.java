/*
 * Eagerly built singleton with two public fields that any caller may overwrite. Nothing in this
 * class assigns them, so both stay null until set from outside.
 */
package com.brabetix.streaming.util;

import android.app.Activity;
import android.content.Context;

/**
 * Process-wide holder of the application context, set by StreamingApplication.onCreate, and of
 * the activity in front, set by the LifecycleTracker as activities resume.
 */
public final class AppContextHolder {

    private static final AppContextHolder instance = new AppContextHolder();

    public Context context;
    public Activity activity;

    private AppContextHolder() {
    }

    public static AppContextHolder getInstance() {
        return instance;
    }

    /**
     * Reads a string resource through the application context.
     */
    public static String getString(int resId) {
        // Precondition: context must already be assigned, otherwise this throws
        // NullPointerException.
        return instance.context.getString(resId);
    }
}
