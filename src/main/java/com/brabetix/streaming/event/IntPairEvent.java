/*
 * Carries two public ints, first and second, set at construction, in one Listener object.
 */
package com.brabetix.streaming.event;

import com.brabetix.r2d2.Listener;

public final class IntPairEvent implements Listener {
    public int first;
    public int second;

    public IntPairEvent(int first, int second) {
        this.first = first;
        this.second = second;
    }
}
