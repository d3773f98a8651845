/*
 * Mutable holder of a single int count, which starts at zero.
 */
package com.brabetix.r2d2.message;

public final class Sequence {
    public int count;
}
