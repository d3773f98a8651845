/*
 * Subscribes the activity's network session to a set of symbol topics off the main thread, through
 * AsyncTask, and returns no result.
 */
package com.brabetix.streaming;

import android.os.AsyncTask;

import java.util.Set;

final class NetworkUpdateTask extends AsyncTask {
    final MainActivity activity;
    final Set symbols;

    NetworkUpdateTask(MainActivity activity, Set set) {
        this.activity = activity;
        this.symbols = set;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        activity.network.getSession().subscribeTopics(this.symbols);
        return null;
    }
}
