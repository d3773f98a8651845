package com.brabetix.streaming.mymenu.badge;

import java.util.Map;

/**
 * Shared read-status map. Nothing here initialises it, so it starts null.
 */
public final class ReadStatusCache {
    public static Map<String, Boolean> statusMap;
}
