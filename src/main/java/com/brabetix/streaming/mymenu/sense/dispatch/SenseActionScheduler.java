package com.brabetix.streaming.mymenu.sense.dispatch;

import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.streaming.analytics.TrackingTimer;
import com.brabetix.streaming.mymenu.sense.model.SenseActionScheduleModel;
import com.brabetix.streaming.mymenu.sense.sink.SenseSink;
import com.brabetix.streaming.notification.data.NotiMessage;

import java.util.HashMap;
import java.util.Map;
import java.util.TimerTask;

/**
 * Batches SENSE actions and sends them after a 5 second delay.
 *
 * If the user likes and then unlikes (or the reverse) the same message
 * before the batch fires, neither action is sent (they cancel each other out).
 */
public final class SenseActionScheduler {

    /**
     * Keyed by notiId, so each message has at most one pending action. A later action replaces the
     * earlier one unless it cancels it.
     */
    private Map<Long, SenseActionScheduleModel> pending;

    private SenseActionSender sender;
    private TrackingTimer timer;
    private long delayMillis;
    private boolean scheduled;


    private static SenseActionScheduler instance;

    SenseActionScheduler() {
        sender = new SenseActionSender();
        sender.sink = new SenseSink();
        delayMillis = 5000;
        pending = new HashMap<>();
        timer = new TrackingTimer();
        scheduled = false;
    }

    public static SenseActionScheduler getInstance() {
        if (instance == null) {
            instance = new SenseActionScheduler();
        }
        // Reassigned on every call, so the singleton always uses the current ApiClient and
        // SenseTracker.
        instance.sender.client  = ApiClient.instance;
        instance.sender.tracker = SenseTracker.getInstance();
        return instance;
    }

    /**
     * Queues an action for the next {@link #delayMillis} window.
     * Like + Unlike on the same id cancels and the pending entry is dropped.
     */
    public final void schedule(NotiMessage message, SenseActionType action) {
        // A null message or action is ignored.
        if (message == null || action == null) {
            return;
        }

        SenseActionScheduleModel pendingModel = pending.get(message.notiId);
        if (isCancellation(pendingModel, message, action)) {
            // The timer keeps running. If the map is empty when it fires, sendBatch returns
            // without sending.
            pending.remove(Long.valueOf(message.notiId));
            return;
        }

        if (pendingModel == null) {
            pendingModel = new SenseActionScheduleModel();
        }
        pendingModel.setAction(action);
        pendingModel.setMessage(message);
        // Replaces any earlier action. For example, LIKE then HIDE_FROM_SCREEN on the same id
        // leaves only HIDE_FROM_SCREEN.
        pending.put(message.notiId, pendingModel);
        // Only the first action in a window starts the timer. The batch goes 5000 ms after the
        // first action, not the last.
        scheduleSend();
    }

    /** Force-flushes any pending actions immediately. */
    public final void flushNow() {
        // Cancelling first keeps the timer from firing again after this flush.
        stopTimer();
        sendPending();
    }

    private void scheduleSend() {
        if (!scheduled) {
            startTimer();
        }
    }

    private void startTimer() {
        scheduled = true;
        timer.schedule(createTask(), delayMillis);
    }

    private void stopTimer() {
        scheduled = false;
        timer.cancelTask();
    }

    private TimerTask createTask() {
        return new TimerTask() {
            @Override
            public void run() {
                sendPending();
            }
        };
    }

    void sendPending() {
        // Reset before sending so the next schedule call starts a fresh timer.
        scheduled = false;
        sender.sendBatch(pending);
        // Safe to clear here because sendBatch builds the request before enqueueing.
        pending.clear();
    }

    private static boolean isCancellation(SenseActionScheduleModel model, NotiMessage message,
                                          SenseActionType action) {
        if (model == null) {
            return false;
        }

        NotiMessage _message = model.getMessage();
        SenseActionType _action = model.getAction();

        // Always true once a model is found, since the lookup used the same notiId key.
        boolean sameNotification = _message.notiId == message.notiId;
        boolean isLikeCancellation =
                sameNotification && _action == SenseActionType.LIKE && action == SenseActionType.UNLIKE;
        boolean isUnlikeCancellation =
                sameNotification && _action == SenseActionType.UNLIKE && action == SenseActionType.LIKE;

        return isLikeCancellation || isUnlikeCancellation;
    }

    /**
     * Sends an analytics event for the action immediately, bypassing the batch.
     */
    public final void dispatch(NotiMessage message, SenseActionType action) {
        // Only records an analytics event. Pending actions and the timer are untouched.
        sender.sendAction(message, action);
    }
}
