package com.brabetix.streaming.storage;

/**
 * Helper class holding the key of a streaming subscription
 * together with its pending state.
 *
 * @hide
 */
public class SubscriptionKey {

    public String name;
    public String group;
    public long timestamp;
    public String cachedKey;

    public String pendingName = "";
    public String pendingGroup = "";
    public boolean pending = false;

    public SubscriptionKey(String name, String group, long timestamp ) {
        this.name = name;
        this.group = group;
        this.timestamp = timestamp;
        // cachedKey starts as the timestamp in decimal, e.g. 1700 gives "1700". So getKey returns
        // that, not group_name, unless cachedKey is set to null.
        this.cachedKey = String.valueOf(timestamp);
    }

    /**
     * Return cache key.
     *
     * @return cached key
     */
    public final String getKey() {
        // Falls back to buildKey only when cachedKey is null, e.g. group "G" and name "N" give
        // "G_N".
        return cachedKey != null ? cachedKey : buildKey();
    }

    /**
     * Just a combine between group and name.
     *
     * @return key of subscription
     */
    public final String buildKey() {
        return group + "_" + name;
    }

    /**
     * Reset all pending value.
     */
    public final void resetState() {
        // Pending values reset to empty strings, never null.
        pendingName = "";
        pendingGroup = "";
        pending = false;
    }

}
