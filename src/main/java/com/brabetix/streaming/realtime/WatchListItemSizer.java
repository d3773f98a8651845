/*
 * Runnable that refits a watch row's symbol text: TextAutoSizer computes the size for the current
 * view, and the size is applied in pixels.
 */
package com.brabetix.streaming.realtime;

import android.util.TypedValue;

import com.brabetix.streaming.view.text.TextAutoSizer;

public final class WatchListItemSizer implements Runnable {
    final   WatchListItem item;

    public WatchListItemSizer(WatchListItem item) {
        this.item = item;
    }

    @Override
    public void run() {
        float size = TextAutoSizer.computeFittingSize(item.symbol);
        item.symbol.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
