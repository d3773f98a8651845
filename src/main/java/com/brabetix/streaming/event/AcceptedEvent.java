/*
 * Carries one boolean saying whether something was accepted, as a Listener object.
 */
package com.brabetix.streaming.event;

import com.brabetix.r2d2.Listener;

public final class AcceptedEvent implements Listener {

    public boolean accepted;

    public AcceptedEvent(boolean accepted) {
        this.accepted = accepted;
    }
}
