/*
 * Keeps a server-adjusted clock: syncTask fetches a server timestamp and stores its difference
 * from the device clock, and getCurrentTime adds the stored offsets to the current device time.
 * The task does anything only while auto login is on. Every failure or slow round trip reschedules
 * it on the single-thread scheduler after ten seconds. The first run must be started by a caller
 * through the public scheduler and task.
 */
package com.brabetix.streaming.util;

import java.io.IOException;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.brabetix.r2d2.ClientApi;
import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.streaming.session.UserSession;

public class ServerTimeSync {
    public static final Logger LOG = LoggerFactory.getLogger(ServerTimeSync.class);
    private static final ServerTimeSync INSTANCE = new ServerTimeSync();
    /**
     * Used for Calendar lookups, but getTimeInMillis gives epoch milliseconds in any zone, so the
     * zone does not shift the computed offsets.
     */
    final TimeZone serverTimeZone = TimeZone.getTimeZone("GMT+7");
    private Calendar calendar = Calendar.getInstance();
    public ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    public Runnable syncTask = new Runnable() {
        @Override
        public void run() {
            if (UserSession.getInstance().autoLogin) {
                ClientApi client = ApiClient.instance;

                // The URL is the selected market host plus the sync path from the login message,
                // always over https.
                Request request = new Request.Builder()
                        .url("https://" + UserSession.getInstance().marketSelection.resolveHost() + UserSession.getInstance().afterLoginMessage.getFvSyncTimeURL())
                        .build();

                long start = System.currentTimeMillis();

                client.getHttpClient().newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        ServerTimeSync.LOG.warn("Sync fail: retry", e);
                        // A failed sync resets the server correction to 0, so getCurrentTime falls
                        // back to device time plus deviceOffset until a retry succeeds.
                        ServerTimeSync.this.serverOffset = 0;
                        scheduler.schedule(syncTask, 10, TimeUnit.SECONDS);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        long end = System.currentTimeMillis();
                        if (!response.isSuccessful()) {
                            ServerTimeSync.LOG.warn("Sync fail: retry");
                            ServerTimeSync.this.serverOffset = 0;
                            scheduler.schedule(syncTask, 10, TimeUnit.SECONDS);
                            return;
                        }
                        try {
                            // The body is split on '|' and field 1 is read as server epoch
                            // milliseconds; a body without that field or with a non-number throws
                            // into the catch below.
                            String[] r = response.body().string().split("\\|");
                            long currDeviceTime = Calendar.getInstance(serverTimeZone).getTimeInMillis();
                            ServerTimeSync.this.deviceOffset = end - currDeviceTime;
                            // Example: a server value of 1,000,500 and a device time of 1,000,000
                            // give serverOffset 500, so getCurrentTime returns device time + 500
                            // plus the small deviceOffset.
                            ServerTimeSync.this.serverOffset = Long.parseLong(r[1]) - currDeviceTime;
                            LOG.info("Server {} device {} delay {} diff {}", Long.parseLong(r[1]), currDeviceTime, end - start, ServerTimeSync.this.serverOffset);
                            // A round trip over one second keeps the new offsets but schedules
                            // another sync, because the network delay is not subtracted from the
                            // server time.
                            if ((end - start) > 1000) {
                                LOG.warn("Sync slow: retry");
                                scheduler.schedule(syncTask, 10, TimeUnit.SECONDS);
                            }
                        } catch (Exception ex) {
                            ServerTimeSync.LOG.warn("Sync fail: retry", ex);
                            ServerTimeSync.this.serverOffset = 0;
                            scheduler.schedule(syncTask, 10, TimeUnit.SECONDS);
                        }
                    }
                });
            }
        }
    };


    /**
     * Both calls return epoch milliseconds, so the initial value is only the few milliseconds that
     * pass between them.
     */
    long deviceOffset = Calendar.getInstance().getTimeInMillis() - Calendar.getInstance(serverTimeZone).getTimeInMillis();
    long serverOffset = 0;

    private ServerTimeSync() {
    }

    public static ServerTimeSync getInstance() {
        return INSTANCE;
    }

    public final synchronized Calendar getCurrentTime() {
        // Synchronized, but the same Calendar object is returned on every call, so a later call
        // changes a Calendar that an earlier caller still holds.
        calendar.setTimeInMillis(System.currentTimeMillis() + deviceOffset + serverOffset);
        return calendar;
    }

}
