/*
 * Joins a prefix and key into one preferences key: prefix "p" and key "a" give "p_a".
 */
package com.brabetix.streaming.storage;

public final class PrefKey {
    public String key;
    public String prefix;

    public PrefKey(String key, String prefix) {
        this.key = key;
        this.prefix = prefix;
    }

    public final String toKey() {
        return prefix + "_" + key;
    }
}
