/*
 * Runs on the main thread with the parsed derivatives holdings. While the fragment is resumed, it
 * shows their symbols as the watch list and ends loading; otherwise it drops them and leaves the
 * progress view as it is.
 */
package com.brabetix.streaming.realtime;

import com.brabetix.streaming.portfolio.value.HoldingItem;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

final class DerivativesResultRunnable implements Runnable {
    final DerivativesPortfolioCallback callback;
    final List holdings;

    DerivativesResultRunnable(DerivativesPortfolioCallback callback, List holdings) {
        this.callback = callback;
        this.holdings = holdings;
    }

    @Override
    public final void run() {
        if (!callback.fragment.isFragmentResumed()) {
            WatchFragment.log.info("Suppress result!");
            return;
        }
        // The TreeSet sorts the symbols and removes repeats: holdings for X, A, X give the list
        // [A, X].
        SortedSet<String> symbols = new TreeSet<>();
        for (HoldingItem item : (List<HoldingItem>) holdings) {
            symbols.add(item.message.symbol);
        }
        callback.fragment.postSymbols(new ArrayList<>(symbols));
        callback.fragment.setLoading(false);
    }
}
