/*
 * Eager singleton whose public fields are read and written directly by the screener pages, so
 * every page sees the same instance. setCurrentScreener is the one place that sets the loading and
 * failed flags together.
 */
package com.brabetix.streaming.mymenu.stockscreener.datastore;

/**
 * Process-wide state of the screener pages: which screener the detail page shows, and whether its
 * detail still has to be loaded.
 */
public final class ScreenerCache {

    private static final ScreenerCache instance = new ScreenerCache();

    public ScreenerDetailDataStore currentScreener;
    /**
     * True while the current screener's detail has not been loaded yet; the detail page then
     * reloads it on its next resume.
     */
    public boolean loading;
    /**
     * Cleared whenever a new screener is chosen, so an error from an earlier screener does not
     * carry over to the next.
     */
    public boolean failed;
    /**
     * Set when the user's own screeners were changed (added or edited).
     */
    public boolean dirty;

    /**
     * A private constructor leaves getInstance as the only way to reach this state.
     */
    private ScreenerCache() {
    }

    public static ScreenerCache getInstance() {
        return instance;
    }

    /**
     * Makes screener the one the detail page shows, to be loaded on its next resume.
     */
    public void setCurrentScreener(ScreenerDetailDataStore screener) {
        currentScreener = screener;
        loading = true;
        failed = false;
    }
}
