/*
 * Sends SENSE reactions in two ways. sendAction turns one reaction into an analytics event through
 * the tracker, while sendBatch turns a map of pending reactions into one request and sends it
 * asynchronously through the client's session. The client, sink and tracker fields are
 * package-private and set from outside. sendAction does nothing while tracker is null, but
 * sendBatch dereferences client, so client must be set before a non-empty batch is sent.
 */
package com.brabetix.streaming.mymenu.sense.dispatch;

import com.brabetix.r2d2.ClientApi;
import com.brabetix.r2d2.request.WebRequest;
import com.brabetix.streaming.analytics.SenseEventTracker;
import com.brabetix.streaming.mymenu.sense.model.SenseActionModel;
import com.brabetix.streaming.mymenu.sense.model.SenseActionRequest;
import com.brabetix.streaming.mymenu.sense.model.SenseActionScheduleModel;
import com.brabetix.streaming.mymenu.sense.sink.SenseSink;
import com.brabetix.streaming.notification.data.NotiMessage;
import com.brabetix.streaming.util.StreamingRequestFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class SenseActionSender {
    ClientApi client;
    SenseSink sink;
    SenseTracker tracker;

    final void sendAction(NotiMessage msg, SenseActionType action) {
        if (tracker == null) {
            return;
        }
        if (msg == null || action == null) {
            return;
        }

        // Each reaction has its own event factory; there is no default branch, so a constant not
        // listed here tracks nothing.
        switch (action) {
            case LIKE:
                tracker.track(SenseEventTracker.likeEvent(msg));
                break;
            case UNLIKE:
                tracker.track(SenseEventTracker.unlikeEvent(msg));
                break;
            case HIDE_FROM_SCREEN:
                tracker.track(SenseEventTracker.hideFromScreenEvent(msg));
                break;
            case NOT_A_FAN:
                tracker.track(SenseEventTracker.notAFanEvent(msg));
                break;
        }
    }

    /**
     * Builds one payload item per map value, in the map's iteration order, holding the message id
     * as a decimal string and a server action word.
     */
    private static SenseActionRequest buildRequest(Map<Long, SenseActionScheduleModel> pending) {
        List<SenseActionModel> payload = new ArrayList<>();
        for (SenseActionScheduleModel pendingModel : pending.values()) {
            SenseActionModel actionPayload = new SenseActionModel();
            actionPayload.setId(String.valueOf(pendingModel.getMessage().notiId));
            SenseActionType action = pendingModel.getAction();
            String serverAction;
            // HIDE_FROM_SCREEN and NOT_A_FAN both become "delete". Example: pending {101→LIKE,
            // 102→NOT_A_FAN} yields the items ("101", "like") and ("102", "delete").
            switch (action) {
                case LIKE:
                    serverAction = "like";
                    break;
                case UNLIKE:
                    serverAction = "unlike";
                    break;
                case HIDE_FROM_SCREEN:
                case NOT_A_FAN:
                    serverAction = "delete";
                    break;
                default:
                    serverAction = "";
                    break;
            }
            actionPayload.setAction(serverAction);
            payload.add(actionPayload);
        }
        SenseActionRequest request = new SenseActionRequest();
        request.setData(payload);
        return request;
    }

    final void sendBatch(Map<Long, SenseActionScheduleModel> pending) {
        // A null or empty map sends no request.
        if (pending == null || pending.size() <= 0) {
            return;
        }

        SenseActionRequest requestBody = buildRequest(pending);
        WebRequest selectRequest = StreamingRequestFactory.senseActionRequest(requestBody);
        // Both callbacks are empty, so the outcome of the send is never seen and nothing here
        // retries a failed request.
        client.getSession().sendAsync(selectRequest, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //  Do nothing
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //  Do nothing
            }
        });
    }
}
