package com.brabetix.streaming;

import com.brabetix.streaming.session.SenseStats;

/**
 * Starts and then at once stops the stat service, on the handler's thread.
 */
final class MainActivity$1$1 implements Runnable {
    final MainActivity$1 task;

    MainActivity$1$1(MainActivity$1 task) {
        this.task = task;
    }

    @Override
    public final void run() {
        SenseStats.getInstance().startStatService(task.activity);
        SenseStats.getInstance().stopStatService(task.activity);
    }
}
