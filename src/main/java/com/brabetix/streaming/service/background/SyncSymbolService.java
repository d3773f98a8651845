/*
 * Debounces symbol changes: each start request cancels any pending TimerTask and schedules a new
 * one on a static TrackingTimer 5 seconds later, so a quick run of changes ends in one sync of the
 * latest symbol. When the task runs, it saves the session's last selected symbol to the server if
 * that symbol differs from the stored settings. It then updates the Sense view count for that
 * symbol and tracks a change-symbol event. The timer and pendingTask are static, so they outlive
 * each IntentService instance, and the rest of the shared state lives in UserSession and
 * SenseStats.
 */
package com.brabetix.streaming.service.background;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.r2d2.request.WebRequest;
import com.brabetix.streaming.analytics.SenseEventTracker;
import com.brabetix.streaming.analytics.TrackingTimer;
import com.brabetix.streaming.data.message.FvIOSSettings;
import com.brabetix.streaming.mymenu.sense.dispatch.SenseTracker;
import com.brabetix.streaming.session.SenseStats;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.util.StreamingRequestFactory;

import java.io.IOException;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class SyncSymbolService extends IntentService {

    private static final String ACTION_CHANGE_SYMBOL = "com.brabetix.streaming.service.background.action.CHANGE_SYMBOL";

    /**
     * Static so the delay survives the IntentService stopping itself after each intent; all
     * scheduled tasks share this one timer.
     */
    private static final TrackingTimer scheduler = new TrackingTimer();
    static TimerTask pendingTask;

    public SyncSymbolService() {
        super("SyncSymbolService");
    }

    public static void startSymbolSync(Context context) {
        Intent intent = new Intent(context, SyncSymbolService.class);
        intent.setAction(ACTION_CHANGE_SYMBOL);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_CHANGE_SYMBOL.equals(action)) {
                // Cancelling the earlier task before scheduling restarts the delay. For example,
                // changes at 0 s and 3 s leave only the second task, which runs at 8 s.
                boolean cancelPendingTask = pendingTask != null;
                if (cancelPendingTask) {
                    if (pendingTask != null) pendingTask.cancel();
                    pendingTask = null;
                }
                pendingTask = new TimerTask() {
                    @Override
                    public void run() {
                        // Cleared first, so an intent that arrives while this task runs does not
                        // cancel a task that has already started.
                        pendingTask = null;
                        syncLastSymbol();

                        syncSenseSymbolView();
                    }
                };
                scheduler.schedule(pendingTask, 5000L);
            }
        }
    }

    /**
     * Counts a view only when the symbol differs, ignoring case, from lastSelectedTag and equals
     * SenseStats.lastSymbol. The tracking event and the tag update happen whenever the symbol
     * differs, whether or not a view was counted. Setting lastSelectedTag stops the same symbol
     * from being counted twice in a row.
     */
    private void syncSenseSymbolView() {
        UserSession userSession = UserSession.getInstance();
        if (userSession != null) {
            String lastSymbol = userSession.lastSelectedSymbol;
            if (lastSymbol != null) {
                if (userSession.lastSelectedTag == null || !userSession.lastSelectedTag.equalsIgnoreCase(lastSymbol)) {
                    if(SenseStats.getInstance().lastSymbol.equals(lastSymbol)){
                        try {

                            SenseStats stats = SenseStats.getInstance();
                            if (SenseStats.isSenseEnabled() && !"".equals(lastSymbol)) {  //add symbol for sense stat
                                // A symbol with no entry starts at 1, and an existing count goes
                                // up by one, for example 2 becomes 3.
                                Integer numberOfView = stats.viewCounts.get(lastSymbol);
                                if (numberOfView == null) {
                                    numberOfView = 1;
                                } else {
                                    numberOfView++;
                                }
                                stats.viewCounts.put(lastSymbol, numberOfView);
                                //has views pending
                                stats.hasPendingClicks = true;
                            }

                        }
                        catch (Exception e){
                            Log.e("SenseCollectStat", e.getMessage());
                        }
                    }
                    SenseTracker.getInstance().getInstance().track(SenseEventTracker.changeSymbolEvent(lastSymbol));
                    userSession.lastSelectedTag = lastSymbol;
                }
            }
        }
    }

    private void syncLastSymbol() {
        UserSession session = UserSession.getInstance();
        // Does nothing until a market is selected and the login message has arrived.
        if (session.marketSelection != null && session.afterLoginMessage != null) {
            final FvIOSSettings fvIOSSettings = session.afterLoginMessage.getFvIOSSettings();
            if (fvIOSSettings != null) {
                final String lastSymbol = session.lastSelectedSymbol;
                // Skips the request when the symbol already matches the one stored in the server
                // settings.
                if(lastSymbol != null && !lastSymbol.equals(fvIOSSettings.getLastSelectedSymbol())) {
                    WebRequest req = StreamingRequestFactory.saveLastSymbolRequest(lastSymbol);
                    ApiClient.instance.getSession().sendAsync(req, new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {

                        }

                        @Override
                        public void onResponse(Call call, Response response) {
                            if (!response.isSuccessful()) {
                                return;
                            }

                            //update local entry
                            fvIOSSettings.setLastSelectedSymbol(lastSymbol);
                        }
                    });
                }
            }
        }
    }


}
