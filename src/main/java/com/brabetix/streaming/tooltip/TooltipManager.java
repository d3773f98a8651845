/*
 * Holds at most one tooltip in a public static field; hideAll takes it out of that field and
 * dismisses it.
 */
package com.brabetix.streaming.tooltip;

/**
 * Keeps the one tooltip on screen, so a screen can close it when it goes away.
 */
public final class TooltipManager {

    public static Tooltip activeTooltip;

    private static TooltipManager instance;

    private TooltipManager() {
    }

    public static TooltipManager getInstance() {
        if (instance == null) {
            instance = new TooltipManager();
        }
        return instance;
    }

    public static void hideAll() {
        // The field is cleared before dismiss runs, so a hideAll reached again from inside dismiss
        // finds nothing and does not dismiss twice.
        Tooltip tooltip = activeTooltip;
        activeTooltip = null;
        if (tooltip != null) {
            tooltip.dismiss();
        }
    }
}
