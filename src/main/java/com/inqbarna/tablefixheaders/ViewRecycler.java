/*
 * Keeps recycled views in four stacks indexed by view type. getRecycledView pops the most recently
 * pushed view, or returns null when that type's stack is empty.
 */
package com.inqbarna.tablefixheaders;

import android.view.View;

import java.util.EmptyStackException;
import java.util.Stack;

public final class ViewRecycler {
    // One stack of recycled views per view type
    @SuppressWarnings("unchecked")
    Stack<View>[] stacks = new Stack[4];

    public ViewRecycler() {
        for (int i = 0; i < 4; i++) {
            stacks[i] = new Stack<>();
        }
    }

    public final View getRecycledView(int type) {
        try {
            // A type outside 0 to 3 throws ArrayIndexOutOfBoundsException, which this catch does
            // not handle.
            return stacks[type].pop();
        } catch (EmptyStackException e) {
            return null;
        }
    }
}
