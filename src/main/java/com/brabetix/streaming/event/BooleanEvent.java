/*
 * Carries one public boolean, enabled, set at construction, as a Listener object.
 */
package com.brabetix.streaming.event;

import com.brabetix.r2d2.Listener;

public final class BooleanEvent implements Listener {
    public boolean enabled;

    public BooleanEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
