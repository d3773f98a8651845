/*
 * Hands out process-wide notification IDs, counting up from 1 with thread-safe increments.
 */
package com.brabetix.streaming.notification;

import java.util.concurrent.atomic.AtomicInteger;

public final class NotificationIdGenerator {
    private final static AtomicInteger counter = new AtomicInteger(0);
    public static int nextId() {
        // Starts at 1 because the counter begins at 0.
        return counter.incrementAndGet();
    }
}
