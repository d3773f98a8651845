/*
 * Sends protobuf API records to the Sense analytics endpoint inside a UserStat envelope. queueApi
 * collects records, and sendPendingStats posts every queued one in a single asynchronous request.
 * It removes them only after a successful response, so failed sends stay queued for the next call.
 * sendStat posts one record straight away, with no queueing or retry. The public fields are
 * assigned from outside; httpClient must be set before either send method runs.
 */
package com.brabetix.streaming.analytics;

import android.util.Log;

import com.brabetix.r2d2.ClientApi;
import com.brabetix.r2d2.request.WebRequest;
import com.brabetix.sense.bigdata.protobuf.web.API;
import com.brabetix.sense.bigdata.protobuf.web.UserStat;
import com.brabetix.streaming.mymenu.sense.sink.SenseSink;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.util.StreamingRequestFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class SenseAnalyticsService {

    public ClientApi httpClient;
    public SenseSink configProvider;
    public UserSession appSession;
    public SenseEventTracker apiFactory;
    /**
     * Filled by queueApi and trimmed in the response callback, which removes only the records it
     * sent.
     */
    public List<API> pendingApis = new ArrayList();

    public final void queueApi(API api) {
        if (api == null) {
            return;
        }
        this.pendingApis.add(api);
    }

    public final void sendPendingStats(boolean checkLogin) {
        if (this.pendingApis.size() <= 0) {
            return;
        }
        // With checkLogin false the queue is sent whether or not a session exists.
        if (checkLogin && (this.appSession == null || !this.appSession.autoLogin)) {
            return;
        }
        try {

            // getSessionId yields marketIndex.brokerId, so it fills the broker id slot; getUserRef
            // gives -1 when unavailable. A null builder from the factory makes addApis throw,
            // which the outer catch logs.
            UserStat.Builder builder = SenseStatBuilderFactory.createUserStatBuilder(
                    SenseStatBuilderFactory.orEmpty(SessionInfo.getSessionId()), SessionInfo.getUserRef());
            // Snapshot of what goes into this request, so records queued while it is in flight are
            // not removed on success.
            final List sent = new ArrayList();
            for (API api:pendingApis) {
                if (api != null) {
                    builder.addApis(api);
                    sent.add(api);
                }
            }

            WebRequest request = StreamingRequestFactory.senseAnalyticsRequest(builder.build().toByteArray());

            httpClient.getSession().sendAsync(request, new Callback(){

                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public final void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        try {
                            pendingApis.removeAll(sent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {
            Log.e("LogSense", "SenseAnalyticsService sendStat: error " + e.getMessage(), e);
        }
    }

    /**
     * Sends only when autoLogin is set. A null userRef becomes 0, and a non-numeric one throws
     * NumberFormatException, which is logged. The response is ignored.
     */
    public final void sendStat(API api, String brokerId, String userRef){
        if (api == null) {
            return;
        }

        if (appSession != null && appSession.autoLogin) {
            try {
                UserStat.Builder builder = SenseStatBuilderFactory.createUserStatBuilder(
                        SenseStatBuilderFactory.orEmpty(brokerId), userRef == null ? 0 : Long.parseLong(userRef));

                builder.addApis(api);
                WebRequest request = StreamingRequestFactory.senseAnalyticsRequest(builder.build().toByteArray());
                httpClient.getSession().sendAsync(request, new Callback() {
                    @Override
                    public final void onFailure(Call call, IOException e) {
                    }

                    @Override
                    public final void onResponse(Call call, Response resp) {
                    }
                });
            } catch (Exception e) {
                Log.e("LogSense", "SenseAnalyticsService sendStat: error " + e.getMessage(), e);
            }
        }
    }
}
