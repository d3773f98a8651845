/*
 * Timer tick that moves work onto the activity's handler, which then sends the pending stats and
 * updates the equity portfolios there.
 */
package com.brabetix.streaming;

import android.app.Activity;

import java.util.TimerTask;

final class MainActivity$1 extends TimerTask {
    final MainActivity mainActivity;
    final Activity activity;

    MainActivity$1(MainActivity mainActivity, Activity activity) {
        this.mainActivity = mainActivity;
        this.activity = activity;
    }

    @Override
    public final void run() {
        mainActivity.handler.post(new MainActivity$1$1(this));
    }
}
