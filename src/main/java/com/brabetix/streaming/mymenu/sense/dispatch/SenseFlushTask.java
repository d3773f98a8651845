package com.brabetix.streaming.mymenu.sense.dispatch;

import java.util.TimerTask;

public final class SenseFlushTask extends TimerTask {
    final SenseTracker tracker;

    public SenseFlushTask(SenseTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public final void run() {
        // Ends this one-shot timer, so the next queued event schedules a new flush.
        tracker.dispatcher.cancelTask();
        // Checked when the task runs, not when it is scheduled.
        if (tracker.isEnabled()) {
            tracker.batcher.sendPendingStats(true);
        }
    }
}
