/*
 * Holds one lazily created, process-wide CustomizeData, reached through getInstance.
 */
package com.brabetix.streaming.customize.data;

import android.graphics.Bitmap;

/**
 * Images of the broker's downloaded theme that several screens show. One instance per log-in:
 * UserSession drops it (cachedData = null) when the session is cleared.
 */
public final class CustomizeData {
    /**
     * Public and mutable: setting it to null makes the next getInstance build a fresh instance
     * with no logo.
     */
    public static CustomizeData cachedData;

    /** The theme's logo (theme_logo.png), null until CustomizeManager.loadThemeLogo loads it. */
    public Bitmap themeLogo;

    private CustomizeData() {
    }

    /**
     * Synchronized, so threads calling at the same moment get the same instance.
     */
    public static synchronized CustomizeData getInstance() {
        if (cachedData == null) {
            cachedData = new CustomizeData();
        }
        return cachedData;
    }
}
