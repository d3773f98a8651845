/*
 * Singleton that gates SENSE analytics events on the after-login config and queues them in a
 * batching service, scheduling a one-shot flush. On every call, getInstance re-reads the config
 * from the current UserSession and points the batcher at the current session and HTTP client. As a
 * result, a changed config applies from the next lookup onward. track, trackAll and
 * trackWithAttributes check the enable flags first. Queued events are sent by a SenseFlushTask
 * after the config's dispatch interval, or at once through flushBatch.
 */
package com.brabetix.streaming.mymenu.sense.dispatch;

import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.sense.bigdata.protobuf.web.API;
import com.brabetix.streaming.analytics.SenseAnalyticsService;
import com.brabetix.streaming.analytics.SenseEventTracker;
import com.brabetix.streaming.analytics.SessionInfo;
import com.brabetix.streaming.analytics.TrackingTimer;
import com.brabetix.streaming.data.message.AfterLoginMessage;
import com.brabetix.streaming.data.message.FvSenseAnalyticsConfig;
import com.brabetix.streaming.mymenu.sense.sink.SenseSink;
import com.brabetix.streaming.session.UserSession;

import java.util.List;

public final class SenseTracker {
    public FvSenseAnalyticsConfig config;
    public TrackingTimer dispatcher;

    public SenseEventTracker apiFactory;

    public SenseAnalyticsService batcher;

    private static SenseTracker instance;

    SenseTracker() {
        dispatcher = new TrackingTimer();
        SessionInfo session = new SessionInfo();
        apiFactory = new SenseEventTracker(session);
        batcher = new SenseAnalyticsService();
        batcher.apiFactory = apiFactory;
        SenseAnalyticsService service = batcher;
        service.configProvider = new SenseSink();
    }

    public static SenseTracker getInstance() {
        if (instance == null) {
            instance = new SenseTracker();
        }

        instance.applyLoginConfig(UserSession.getInstance());
        instance.batcher.appSession = UserSession.getInstance();
        instance.batcher.httpClient = ApiClient.instance;
        return instance;
    }

    private void applyLoginConfig(UserSession session) {
        // Reset first, so that a session without config disables tracking instead of keeping an
        // earlier config.
        config = null;
        AfterLoginMessage loginConfig = session.afterLoginMessage;
        if (loginConfig != null && loginConfig.getFvSenseAnalyticsConfig() != null) {
            config = loginConfig.getFvSenseAnalyticsConfig();
        }
    }

    public boolean isEnabled() {
        return config != null && config.isEnable();
    }

    /**
     * isEnabled is checked first, which guarantees config is non-null before isEnableEvent is
     * called.
     */
    private boolean isEventEnabled() {
        return isEnabled() && config.isEnableEvent();
    }

    public void flushEvents() {
        if (!isEnabled()) {
            return;
        }
        // Only cancels the scheduled flush task; nothing here sends the queued events.
        dispatcher.cancelTask();
    }


    public void flushBatch() {
        if (!isEnabled()) {
            return;
        }
        batcher.sendPendingStats(true);
    }


    /**
     * Tracks a SENSE event. {@code TRACK} events also require
     * {@code isEnableEvent()} on the config; other kinds only need
     * {@code isEnable()}.
     */
    public void track(API api) {
        if (api == null) {
            return;
        }

        if (api.getApiOneofCase() == API.ApiOneofCase.TRACK) {
            if (isEventEnabled()) {
                batcher.queueApi(api);
                scheduleFlush();
            }
        } else {
            if (isEnabled()) {
                batcher.queueApi(api);
                scheduleFlush();
            }
        }
    }

    /**
     * Queued events are sent by a SenseFlushTask one dispatch interval after the first event
     * queued since the last flush; flushEvents cancels it when the app goes to the background.
     */
    private void scheduleFlush() {
        // A null timer means no flush is pending, so only the first event queued after a flush
        // schedules one. config is non-null here because every caller has already passed
        // isEnabled.
        if (dispatcher.timer == null) {
            dispatcher.schedule(new SenseFlushTask(this), config.getDispatchIntervalTime());
        }
    }

    public void trackAll(List<API> list) {
        if (isEventEnabled()) {
            // Adds straight to the batcher's pending list without going through queueApi, and
            // requires the event flag for every item whatever its kind.
            batcher.pendingApis.addAll(list);
            scheduleFlush();
        }
    }

    public void trackWithAttributes(API api, String noti, String articleId) {
        if (isEnabled()) {
            // Goes through sendStat directly, with no flush scheduled, and is gated only on the
            // master flag.
            batcher.sendStat(api, noti, articleId);
        }
    }
}
