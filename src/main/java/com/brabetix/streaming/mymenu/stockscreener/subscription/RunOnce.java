/*
 * Calls onExecute on the first execute only; later calls on that instance do nothing.
 */
package com.brabetix.streaming.mymenu.stockscreener.subscription;

public abstract class RunOnce {
    private boolean started = false;

    public final void execute() {
        if (!this.started) {
            onExecute();
        }
        this.started = true;
    }

    protected abstract void onExecute();
}
