/*
 * When run, asks TextAutoSizer for a fitting size for the row's symbol view, switches that view to
 * wrap-content layout, and applies the size.
 */
package com.brabetix.streaming.realtime;

import android.util.TypedValue;
import android.widget.LinearLayout;

import com.brabetix.streaming.view.text.TextAutoSizer;

/**
 * Posted for a watch-list row that has no quote data yet. Once the row is laid out with its
 * symbol at full width and the largest font, it shrinks the symbol's text to fit and wraps it.
 */
public final class ItemLoader implements Runnable {

    private final WatchListItem row;

    public ItemLoader(WatchListItem row) {
        this.row = row;
    }

    @Override
    public void run() {
        // Measured before the layout params change, so the fit is computed under the current
        // layout.
        float size = TextAutoSizer.computeFittingSize(row.symbol);
        row.symbol.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // COMPLEX_UNIT_PX means the returned size is taken as pixels.
        row.symbol.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
