/*
 * Mutable holder for one comma-separated list entry: a key, a code, a value and an enabled flag,
 * all assigned once by the constructor.
 */
package com.brabetix.streaming.data.responsemessage;

public final class ResponseEntry
{
    public String key;
    public String code;
    public String value;
    public boolean enabled;

    public ResponseEntry(String key, String code, String value, boolean enabled)
    {
        this.key = key;
        this.code = code;
        this.value = value;
        this.enabled = enabled;
    }
}
