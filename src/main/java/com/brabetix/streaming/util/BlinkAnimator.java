/*
 * Callers mark views through the four add methods while binding, then call start once. Each mark
 * set is a LinkedHashSet, so flashes follow marking order and a duplicate mark is ignored. Every
 * flashed view gets a delayed task, posted to that view, which sets its background to transparent
 * after BLINK_MILLIS.
 */
package com.brabetix.streaming.util;

import android.graphics.Color;
import android.widget.TextView;

import com.brabetix.streaming.theme.ThemeManager;
import com.brabetix.streaming.theme.ThemeManager.ComponentColorKey;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Collects the views whose value changed during one bind and, on start(), flashes their
 * background once: the theme's blink colour, or the gainer, match or loser colour for views
 * marked so. A view added twice flashes once; the marks are cleared after each start().
 */
public final class BlinkAnimator {

    /** How long the background stays coloured. */
    private static final long BLINK_MILLIS = 300L;

    private final Set<TextView> blinkViews = new LinkedHashSet<>();
    private final Set<TextView> gainerViews = new LinkedHashSet<>();
    private final Set<TextView> matchViews = new LinkedHashSet<>();
    private final Set<TextView> loserViews = new LinkedHashSet<>();

    public final void addBlinkView(TextView view) {
        blinkViews.add(view);
    }

    public final void addGainerView(TextView view) {
        gainerViews.add(view);
    }

    public final void addMatchView(TextView view) {
        matchViews.add(view);
    }

    public final void addLoserView(TextView view) {
        loserViews.add(view);
    }

    /**
     * Flashes every marked view. A view marked as gainer, match or loser takes that colour instead
     * of the plain blink colour.
     */
    public final void start() {
        // Taking the coloured views out of the plain set gives each of them a single colour. A
        // view marked both gainer and loser still gets both, and loser, applied last, is the
        // colour shown.
        blinkViews.removeAll(gainerViews);
        blinkViews.removeAll(matchViews);
        blinkViews.removeAll(loserViews);
        flash(blinkViews, ComponentColorKey.blink);
        flash(gainerViews, ComponentColorKey.gainer);
        flash(matchViews, ComponentColorKey.match);
        flash(loserViews, ComponentColorKey.loser);
    }

    private static void flash(Set<TextView> views, ComponentColorKey key) {
        // Skips the theme colour lookup when nothing was marked under this key.
        if (views.isEmpty()) {
            return;
        }
        int color = ThemeManager.getComponentColor(key);
        for (final TextView view : views) {
            view.setBackgroundColor(color);
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.setBackgroundColor(Color.TRANSPARENT);
                }
            }, BLINK_MILLIS);
        }
        // Clearing here resets the marks for the next bind; the posted tasks keep their own view
        // references.
        views.clear();
    }
}
