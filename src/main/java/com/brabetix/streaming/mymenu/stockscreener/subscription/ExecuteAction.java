/*
 * An RxJava Action1 that casts each received item to RunOnce and executes it, skipping nulls; any
 * other type throws ClassCastException.
 */
package com.brabetix.streaming.mymenu.stockscreener.subscription;

public final class ExecuteAction implements rx.functions.Action1 {
    private final SubscriptionHolder holder;

    public ExecuteAction(SubscriptionHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void call(Object obj) {
        RunOnce action = (RunOnce) obj;
        if (action != null) {
            action.execute();
        }
    }
}
