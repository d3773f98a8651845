/*
 * Runs at most one delayed task per instance, each on a fresh daemon timer.
 */
package com.brabetix.streaming.analytics;

import java.util.Timer;
import java.util.TimerTask;

public final class TrackingTimer {

  public Timer timer;

  public final void schedule(TimerTask timerTask, long delay) {
    // Cancelling first drops any still-pending earlier task.
    cancelTask();
    timer = new Timer(true);
    timer.schedule(timerTask, delay);
  }

  public final void cancelTask() {
    if (timer != null) {
      timer.cancel();
      timer = null;
    }
  }
}
