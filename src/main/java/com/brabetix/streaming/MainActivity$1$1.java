package com.brabetix.streaming;

import com.brabetix.streaming.session.SenseStats;

/**
 * Sends the pending stats and the equity portfolios, on the handler's thread.
 */
final class MainActivity$1$1 implements Runnable {
    final MainActivity$1 task;

    MainActivity$1$1(MainActivity$1 task) {
        this.task = task;
    }

    @Override
    public final void run() {
        SenseStats.getInstance().sendStat(task.activity);
        SenseStats.getInstance().updatePortfolioEq(task.activity);
    }
}
