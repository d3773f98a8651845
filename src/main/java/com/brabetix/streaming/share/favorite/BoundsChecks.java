/*
 * Reports whether a span of length items starting at i ends at or before max.
 */
package com.brabetix.streaming.share.favorite;

public final class BoundsChecks {
    public static boolean fitsWithin(int i, int max, int length) {
        return (i + length) <= max;
    }
}
