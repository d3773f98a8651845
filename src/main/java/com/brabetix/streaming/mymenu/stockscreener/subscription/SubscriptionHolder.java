package com.brabetix.streaming.mymenu.stockscreener.subscription;

import rx.g_2;

/**
 * Mutable holder shared with ExecuteAction; every field starts as null.
 */
public final class SubscriptionHolder {
    public rx.h.a_2<RunOnce> subject;
    public g_2 subscription;
    public RunOnce currentAction;
}
