/*
 * Groups three empty Listener classes for login, disconnect and connect; they hold no data, so
 * only their type matters.
 */
package com.brabetix.streaming.event;

import com.brabetix.r2d2.Listener;

public final class EventHolder {

    public final static class LoginEvent implements Listener {
    }

    public final static class DisconnectedEvent implements Listener {
    }

    public final static class ConnectedEvent implements Listener {
    }
}
