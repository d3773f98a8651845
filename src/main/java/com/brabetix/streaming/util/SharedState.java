package com.brabetix.streaming.util;

import com.brabetix.streaming.account.HostConfig;

/**
 * Stores the shared state of the application.
 */
public final class SharedState {

    /**
     * The shared host configuration.
     */
    public static HostConfig sharedInstance;

}
