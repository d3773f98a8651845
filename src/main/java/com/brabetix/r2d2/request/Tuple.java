/*
 * Fixed-length value used as a set element: equality compares the items array position by
 * position, and the hash is computed once, when the tuple is created.
 */
package com.brabetix.r2d2.request;

import java.util.Arrays;

public final class Tuple<T> {
    public final T[] items;
    private final int hash;

    private Tuple(T... items) {
        this.items = items;
        // The varargs array is stored as passed and the hash is never recomputed, so its elements
        // must not change while the tuple sits in a HashSet.
        this.hash = Arrays.hashCode(this.items) * 31;
    }

    public static <T> Tuple<T> of(T... items) {
        return new Tuple<>(items);
    }

    @Override
    public final int hashCode() {
        return hash;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        if (!(o instanceof Tuple)) return false;

        Tuple<?> other = (Tuple<?>) o;
        return Arrays.equals(this.items, other.items);
    }

    @Override
    public final String toString() {
        return "Tuple{" + Arrays.toString(items) + "}";
    }
}
