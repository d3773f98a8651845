/*
 * Singleton map from keys to ValueHolder objects in which a lookup of an unknown key creates and
 * stores an empty holder. Callers asking for the same key therefore share one instance until
 * clearAll empties the map.
 */
package com.brabetix.streaming.util;

import java.util.HashMap;

/**
 * Shared store of {@link ValueHolder} objects by key.
 */
public final class ValueStore {
    public static final ValueStore INSTANCE = new ValueStore();
    /**
     * Map for holding common values
     */
    public HashMap<String, ValueHolder> map = new HashMap<String, ValueHolder>();

    /**
     * putting the value
     *
     * @param key   String
     * @param value {@link ValueHolder}
     */
    private void put(String key, ValueHolder value) {
        map.put(key, value);
    }

    /**
     * Method to retrieve ValueHolder object based on the key provided.
     *
     * @param key String
     * @return ValueHolder
     */
    public final ValueHolder getOrCreate(String key) {
        ValueHolder holder = map.get(key);
        if (holder == null) {
            holder = new ValueHolder();
            this.put(key, holder);
        }
        return holder;
    }

    /**
     * clear the values from the map
     */
    public static void clearAll() {
        // Holders already handed out keep their data, and the next getOrCreate for their key makes
        // a new empty one.
        INSTANCE.map.clear();
    }
}
