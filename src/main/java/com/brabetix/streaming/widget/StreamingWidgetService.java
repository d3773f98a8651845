/*
 * Runs widget refresh work in the background and passes the loading itself to WidgetDataLoader,
 * whose Listener callbacks it also implements. On each job it records the widget action that
 * started the work. If the session has autoLogin set, it fetches at once. Otherwise it first
 * broadcasts a loading state to StreamingWidget and runs FirmwareUpdater, and it fetches only when
 * that step succeeds. Results go back to the widget as broadcasts. A failed load that began from
 * the login text click also opens MainActivity.
 */
package com.brabetix.streaming.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.app.JobIntentService;

import com.brabetix.streaming.MainActivity;
import com.brabetix.streaming.session.FirmwareUpdater;
import com.brabetix.streaming.session.UserSession;

import java.util.Random;

public class StreamingWidgetService extends JobIntentService implements WidgetDataLoader.Listener {
    /**
     * Queues work on this service. JobIntentService expects one fixed job id per service class,
     * here 1001, so every caller uses the same id.
     */
    static void enqueue(Context context, Intent intent) {
        enqueueWork(context, StreamingWidgetService.class, 1001, intent);
    }

    private String action;
    /**
     * The service is both the listener and the context of the loader, so load results come back
     * through onDataLoaded and onLoadFailed below.
     */
    WidgetDataLoader loader = new WidgetDataLoader(this, this);

    @Override
    public void onHandleWork( Intent intent) {
        final UserSession session = UserSession.getInstance();
        if(intent != null) {
            // Kept in a field so onLoadFailed can check it later, on either path.
            action = intent.getStringExtra("ACTION_PARAMETER");
        }
        // With autoLogin the data is fetched directly; otherwise the firmware step must succeed
        // before any fetch is made.
        if (session.autoLogin) {
            loader.fetchPortfolio(session);

        } else {
            // Show the loading state on the widget
            Intent sendIntent = new Intent(StreamingWidgetService.this, StreamingWidget.class);
            sendIntent.setAction("com.brabetix.widget.ACTION_VIEW_LOADING");
            // A random integer as the scheme-specific part gives each broadcast its own data URI.
            sendIntent.setData(Uri.fromParts("random", String.valueOf(new Random().nextInt()), null));
            sendBroadcast(sendIntent);

            FirmwareUpdater updater = new FirmwareUpdater(this, session);
            updater.updateFirmware(new FirmwareUpdater.UpdateListener() {

                @Override
                public void onSuccess() {
                    loader.fetchPortfolio(session);
                }

                @Override
                public void onFailure2() {
                    // A failed firmware step takes the same path as a failed load, so the widget
                    // is reset and the login click is honoured here too.
                    onLoadFailed();
                }
            });
        }
    }




    @Override
    public final void onLoadFailed() {
        // The widget is reset on every failure. The app is opened only when the work was started
        // by the login text click, with FLAG_ACTIVITY_NEW_TASK because a service is not an
        // activity context.
        StreamingWidget.sendResetBroadcast(this);
        if("com.brabetix.widget.TEXT_LOGIN_CLICK".equals(action)){
            Intent intent = new Intent(this, MainActivity.class);
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    @Override
    public final void onDataLoaded() {
        // Tells the widget that WidgetData now holds a fresh load, using the same random-URI
        // pattern as the loading broadcast.
        Intent intent = new Intent(this, StreamingWidget.class);
        intent.setAction("com.brabetix.widget.TEXT_UPDATE_DATA");
        intent.setData(Uri.fromParts("random", String.valueOf(new Random().nextInt()), null));
        sendBroadcast(intent);

    }

}
