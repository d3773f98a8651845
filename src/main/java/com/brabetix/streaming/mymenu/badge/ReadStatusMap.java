package com.brabetix.streaming.mymenu.badge;

import java.util.HashMap;
import java.util.Map;

public final class ReadStatusMap {
    public static Map<String, Boolean> statusMap = null;

    /**
     * Creates the map once. Later calls keep the existing entries.
     */
    public static void initStatusMap() {
        if (statusMap == null)
            statusMap = new HashMap<>();
    }}
