package com.brabetix.streaming.event;

import com.brabetix.r2d2.Listener;
import com.brabetix.r2d2.firmware.ApiClient;

public final class EventBus {

    public Listener listener;
    public static EventBus INSTANCE = new EventBus();

    private EventBus() {}

    public static EventBus getInstance() {
        return INSTANCE;
    }

    /**
     * Removes the held listener from the transport if there is one, then always nulls it, so a
     * second call does nothing.
     */
    public final void clear() {
        if (listener != null)
            ApiClient.instance.transport.remove(listener);

        listener = null;
    }
}
