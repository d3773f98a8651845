/*
 * Runs on the main thread with the parsed equity portfolio items. While the fragment is resumed,
 * it shows their symbols as the watch list and ends loading; otherwise it drops them and leaves
 * the progress view as it is.
 */
package com.brabetix.streaming.realtime;

import com.brabetix.streaming.portfolio.value.PortfolioItem;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

final class EquityResultRunnable implements Runnable {
    final EquityPortfolioCallback callback;
    final List items;

    EquityResultRunnable(EquityPortfolioCallback callback, List items) {
        this.callback = callback;
        this.items = items;
    }

    @Override
    public final void run() {
        if (!callback.fragment.isFragmentResumed()) {
            WatchFragment.log.info("Suppress result!");
            return;
        }
        // The TreeSet sorts the symbols and removes repeats: items for X, A, X give the list [A,
        // X].
        SortedSet<String> symbols = new TreeSet<>();
        for (PortfolioItem item : (List<PortfolioItem>) items) {
            symbols.add(item.message.symbol);
        }
        callback.fragment.postSymbols(new ArrayList<>(symbols));
        callback.fragment.setLoading(false);
    }
}
