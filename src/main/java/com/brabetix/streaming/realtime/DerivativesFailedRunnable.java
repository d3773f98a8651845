/*
 * Hides the progress view on the main thread when a derivatives portfolio reply gives no list to
 * show.
 */
package com.brabetix.streaming.realtime;

final class DerivativesFailedRunnable implements Runnable {
    final DerivativesPortfolioCallback callback;

    DerivativesFailedRunnable(DerivativesPortfolioCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.fragment.setLoading(false);
    }
}
