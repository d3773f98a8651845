/*
 * Keeps one SubscriptionHolder, created when the class loads, and returns that same object to
 * every caller. The private constructor stops anyone from making instances.
 */
package com.brabetix.streaming.mymenu.stockscreener.subscription;

/**
 * Holds the one SubscriptionHolder shared by every screener detail screen, so a pending follow
 * action and its throttled stream outlive the fragment instance.
 */
public final class SubscriptionCache {
    private static final SubscriptionHolder instance = new SubscriptionHolder();

    private SubscriptionCache() {
    }

    public static SubscriptionHolder getInstance() {
        return instance;
    }
}
