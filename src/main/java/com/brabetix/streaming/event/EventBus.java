package com.brabetix.streaming.event;

import com.brabetix.r2d2.Listener;

public final class EventBus {

    public Listener listener;
    public static EventBus INSTANCE = new EventBus();

    private EventBus() {}

    public static EventBus getInstance() {
        return INSTANCE;
    }

    /**
     * Drops the held listener; app events are not kept by the client, so nothing else is undone.
     */
    public final void clear() {
        listener = null;
    }
}
