/*
 * Pairs a main tab index with a sub tab index as one immutable value. equals and hashCode compare
 * both fields, so targets work as keys in hash-based collections and in lookups by value.
 */
package com.brabetix.streaming.util.orientation;

/**
 * A main tab and a sub tab of the main screen, as kept in OrientationStack's history. Two targets
 * are equal when both indexes match.
 */
public final class TabTarget {
    public final int tab;
    public final int subTab;

    public TabTarget(int tab, int subTab) {
        this.tab = tab;
        this.subTab = subTab;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TabTarget)) {
            return false;
        }
        TabTarget other = (TabTarget) o;
        return tab == other.tab && subTab == other.subTab;
    }

    @Override
    public int hashCode() {
        // Equal targets always share a hash, as hash-based collections require; for example (1, 2)
        // gives 1 * 31 + 2 = 33.
        return tab * 31 + subTab;
    }
}
