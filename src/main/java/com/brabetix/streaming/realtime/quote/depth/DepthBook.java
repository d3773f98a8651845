/*
 * Holds ten depth slots with a dirty flag, index and last sequence, which reset returns to their
 * start values.
 */
package com.brabetix.streaming.realtime.quote.depth;

import com.brabetix.streaming.realtime.TickRecord;

import java.util.ArrayList;
import java.util.List;

/** Ten-level depth book; every slot starts out empty. */
public final class DepthBook {

    public boolean dirty;
    public final List<TickRecord> levels = new ArrayList<>();
    public int index = -1;
    public int lastSequence = 0;

    public DepthBook() {
        reset();
    }

    public void reset() {
        dirty = false;
        index = -1;
        levels.clear();
        // Refilling with null keeps exactly ten entries, so indexes 0 to 9 stay valid.
        for (int i = 0; i < 10; i++) {
            levels.add(null);
        }
        lastSequence = 0;
    }
}
