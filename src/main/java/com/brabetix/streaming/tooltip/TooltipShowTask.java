/*
 * Wraps one tooltip in a Runnable whose run only calls show, so showing it can be queued and
 * happen later.
 */
package com.brabetix.streaming.tooltip;

/**
 * Posted to the tooltip's root view so the popup opens once the current layout pass is done.
 */
public final class TooltipShowTask implements Runnable {

    private final Tooltip tooltip;

    public TooltipShowTask(Tooltip tooltip) {
        this.tooltip = tooltip;
    }

    @Override
    public void run() {
        tooltip.show();
    }
}
