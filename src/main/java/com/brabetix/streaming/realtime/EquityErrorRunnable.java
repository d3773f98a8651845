/*
 * Runs on the main thread after an equity portfolio request fails. Unless the fragment is no
 * longer resumed, it reports a connection error and hides the progress view; a cancelled call
 * skips the error.
 */
package com.brabetix.streaming.realtime;

import com.brabetix.streaming.event.ErrorEvent;
import com.brabetix.streaming.tns.R;

import java.io.IOException;

final class EquityErrorRunnable implements Runnable {
    final EquityPortfolioCallback callback;
    final IOException error;

    EquityErrorRunnable(EquityPortfolioCallback callback, IOException e) {
        this.callback = callback;
        this.error = e;
    }

    @Override
    public final void run() {
        if (!this.callback.fragment.isFragmentResumed()) {
            WatchFragment.log.info("Suppress error message!");
            return;
        }
        // A message of exactly "Canceled", which OkHttp gives a cancelled call, ends loading with
        // no error event.
        if (!"Canceled".equals(this.error.getMessage())) {
            this.callback.fragment.session.getSession().post(new ErrorEvent(this.callback.fragment.getString(R.string.msg_connection_error_try_again)));
        }
        this.callback.fragment.setLoading(false);
    }
}
