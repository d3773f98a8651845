/*
 * Bundles a PublishSubject of RunOnce actions, a Subscription and a current action as public
 * fields.
 */
package com.brabetix.streaming.mymenu.stockscreener.subscription;

import rx.Subscription;

public final class SubscriptionHolder {
    public rx.subjects.PublishSubject<RunOnce> subject;
    public Subscription subscription;
    public RunOnce currentAction;
}
