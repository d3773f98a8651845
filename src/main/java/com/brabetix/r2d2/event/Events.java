package com.brabetix.r2d2.event;

import com.brabetix.r2d2.model.ConnectionMode;

/**
 * Event classes posted on the event bus; Disconnected is posted when a channel closes, Offline
 * when the user check reports the session as failed.
 */
public final class Events {

    public static final class Connecting {}

    public static final class Connected {}

    public static final class Disconnected {}

    public static final class Offline {}

    public static final class StatusChanged {
        public final ConnectionMode status;

        public StatusChanged(ConnectionMode status) {
            this.status = status;
        }
    }
}
