/*
 * Runs on the main thread after a derivatives portfolio request fails. Unless the fragment is no
 * longer resumed, it reports a connection error and hides the progress view; a cancelled call
 * skips the error.
 */
package com.brabetix.streaming.realtime;

import com.brabetix.streaming.event.ErrorEvent;
import com.brabetix.streaming.tns.R;

import java.io.IOException;

final class DerivativesErrorRunnable implements Runnable {
    final DerivativesPortfolioCallback callback;
    final IOException error;

    DerivativesErrorRunnable(DerivativesPortfolioCallback callback, IOException e) {
        this.callback = callback;
        this.error = e;
    }

    @Override
    public final void run() {
        if (!callback.fragment.isFragmentResumed()) {
            WatchFragment.log.info("Suppress error message!");
            return;
        }
        // A message of exactly "Canceled", which OkHttp gives a cancelled call, ends loading with
        // no error event.
        if (!"Canceled".equals(error.getMessage())) {
            callback.fragment.session.getSession().post(new ErrorEvent(callback.fragment.getString(R.string.msg_connection_error_try_again)));
        }
        callback.fragment.setLoading(false);
    }
}
