package com.brabetix.streaming.realtime.quote.depth;

public final class SyncFlags {
    public boolean loaded;
    public boolean subscribed;
    public byte closeDecimals = 0;
    public byte changeDecimals = 3;
    public boolean divideByHundred = false;
    public boolean connected;
    public byte exponentMode;

    public SyncFlags() {
        reset();
    }

    /**
     * Leaves connected and exponentMode untouched; only the load, subscription, close and change
     * format and divide-by-hundred fields go back to their defaults.
     */
    public void reset() {
        loaded = false;
        subscribed = false;
        closeDecimals = 0;
        changeDecimals = 3;
        divideByHundred = false;
    }

    /**
     * True only when both loaded and subscribed are set; the format fields play no part.
     */
    public boolean isReady() {
        return loaded && subscribed;
    }
}
