/*
 * Reports impression events for the sense notifications visible in a list. reportVisibleItems
 * measures the time since its previous run, and when that exceeds one second it turns each visible
 * sense row into an API event and passes the batch to the reporter. The caller must set all four
 * collaborator fields first; until then every call returns without effect or timestamp change.
 */
package com.brabetix.streaming.mymenu.sense.tracking;

import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.brabetix.sense.bigdata.protobuf.web.API;
import com.brabetix.streaming.analytics.SenseEventTracker;
import com.brabetix.streaming.mymenu.sense.dispatch.SenseTracker;
import com.brabetix.streaming.notification.data.NotiMessage;

import java.util.ArrayList;
import java.util.List;

public final class ImpressionTracker {
    public BaseAdapter adapter;
    public AbsListView listView;
    public long lastReportTimeMillis;
    public SenseEventTracker impressionBuilder;
    public SenseTracker reporter;

    public void reportVisibleItems() {
        if (adapter == null || listView == null || impressionBuilder == null || reporter == null) {
            return;
        }

        long now = System.currentTimeMillis();
        long lastActiveMillis = now - lastReportTimeMillis;  // milliseconds
        // The timestamp resets even when nothing is reported. A call at 10,800 after one at 10,000
        // gives 800 ms, sends nothing, and starts the next interval at 10,800.
        lastReportTimeMillis = now;

        if (lastActiveMillis - 1000 > 0) {
            List<API> impressions = collectVisibleApis(
                    listView.getFirstVisiblePosition(), listView.getLastVisiblePosition(),
                    lastActiveMillis);
            reporter.trackAll(impressions);
        }
    }

    private List<API> collectVisibleApis(int firstVisibleIndex, int lastVisibleIndex, long lastActiveMillis) {
        List<API> impressions = new ArrayList<>();
        // A negative position means the list has no visible row to read, so the result is empty.
        if (firstVisibleIndex < 0 || lastVisibleIndex < 0) {
            return impressions;
        }

        for (int i = firstVisibleIndex; i <= lastVisibleIndex; i++) {
            if (adapter.getItem(i) instanceof NotiMessage) {
                NotiMessage item = (NotiMessage) adapter.getItem(i);
                // Only sense-type NotiMessage rows count, and greetings are excluded. A null event
                // from readEvent is dropped rather than added.
                if (item.type == NotiMessage.NotiType.sense &&
                        item.senseType != NotiMessage.SenseType.greeting) {
                    API impression = SenseEventTracker.readEvent(item, lastActiveMillis);
                    if (impression != null) {
                        impressions.add(impression);
                    }
                }
            }
        }

        return impressions;
    }
}
