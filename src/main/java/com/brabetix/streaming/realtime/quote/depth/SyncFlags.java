package com.brabetix.streaming.realtime.quote.depth;

public final class SyncFlags {
    public boolean loaded;
    public boolean subscribed;
    public byte status = 0;
    public byte maxRetries = 3;
    public boolean paused = false;
    public boolean connected;
    public byte phase;

    public SyncFlags() {
        reset();
    }

    /**
     * Leaves connected and phase untouched; only the load, subscription, status, retry and pause
     * fields go back to their defaults.
     */
    public void reset() {
        loaded = false;
        subscribed = false;
        status = 0;
        maxRetries = 3;
        paused = false;
    }

    /**
     * True only when both loaded and subscribed are set; paused and status play no part.
     */
    public boolean isReady() {
        return loaded && subscribed;
    }
}
