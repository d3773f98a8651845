/*
 * Feeds built push messages straight into the app's messaging service and checks both ways they
 * reach the user. appImportance rewrites the process list the ActivityManager shadow reports, and
 * each message is sent only after that is set, so the service sees the app as on screen or in the
 * background. On screen, the message fills the main screen's top bar and raises an alert whose
 * buttons choose a page. In the background, it becomes a tray notification whose action goes
 * through NotificationLandingActivity to MainActivity. The expected tab positions and last symbol
 * are read from the UserSession singleton.
 */
package com.brabetix.streaming.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.brabetix.streaming.AppHost;
import com.brabetix.streaming.MainActivity;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.tns.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Collections;

/**
 * A push message as the platform hands it to the app's messaging service: with the app in the
 * background it becomes a status-bar notification that opens its landing screen (the order page
 * of the alert's symbol); with the app on screen it is shown in the app's own top bar instead,
 * and the main screen asks in an alert which page of it to open.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class PushMessageTest {

    @Test
    public void priceAlertPushShownAndOpened() {
        AppHost host = new AppHost();
        MainActivity main = (MainActivity) host.login("demo", "demo1234");
        // The service is built through Robolectric so it has a context and lifecycle;
        // onMessageReceived is then called directly, with no platform delivery in between.
        StreamingFirebaseMessagingService service = Robolectric.buildService(StreamingFirebaseMessagingService.class).create().get();
        NotificationManager notifications = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The shadow tray counts posted notifications, so a size of 0 after a foreground message
        // proves that path posted nothing.
        ShadowNotificationManager tray = shadowOf(notifications);

        // on screen: the top bar shows it, nothing goes to the status bar
        appImportance(host, ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        service.onMessageReceived(priceAlert("BRAVO is now 140.00", "BRAVO"));
        // Lets posted main-thread work run before the top bar and the dialog are read.
        host.settle(300);
        assertEquals(0, tray.size());
        assertEquals("BRAVO is now 140.00", ((TextView) main.findViewById(R.id.notification_alert_textview)).getText().toString());
        // and the main screen asks in an alert: Sell opens the sell form of the alert's symbol
        int buySell = UserSession.getInstance().customizeManager.getBuySellPosition();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        assertEquals("BRAVO is now 140.00", shadowOf(ask).getMessage().toString());
        assertEquals("Buy", ask.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // The negative button is the Sell choice, since the positive one was just shown to be Buy;
        // it should land on page 1 of the buy/sell tab, with the message's symbol as the last
        // selected.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // waitFor stops on the condition or the time limit, so the assert after it reports the
        // actual tab if time ran out.
        host.waitFor(10000, () -> main.selectedTab == buySell);
        assertEquals(buySell, main.selectedTab);
        assertEquals(1, main.selectedPage);
        assertEquals("BRAVO", UserSession.getInstance().lastSelectedSymbol);
        // an order's notification: Order Status opens the order status page
        service.onMessageReceived(order("Order 41 BRAVO matched"));
        host.settle(300);
        ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Order Status", ask.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.waitFor(10000, () -> main.selectedTab == UserSession.getInstance().customizeManager.getPortfolioPosition());
        assertEquals(UserSession.getInstance().customizeManager.getPortfolioPosition(), main.selectedTab);
        assertEquals(1, main.selectedPage);

        // in the background: a status-bar notification with buy and sell actions
        appImportance(host, ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        service.onMessageReceived(priceAlert("GLINT is now 6.50", "GLINT"));
        // Checked without settling first, so the tray notification must already be posted when
        // onMessageReceived returns.
        assertEquals(1, tray.size());
        Notification shown = tray.getAllNotifications().get(0);
        assertEquals("GLINT is now 6.50", shadowOf(shown).getContentText().toString());
        // Two actions, buy then sell; index 1 is the sell one fired below.
        assertEquals(2, shown.actions.length);

        // its Sell action: the landing screen opens the app on the alert's sell page and clears the notification
        appImportance(host, ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        try {
            shown.actions[1].actionIntent.send();
        } catch (android.app.PendingIntent.CanceledException e) {
            // A cancelled PendingIntent fails the test with the cause kept, instead of being a
            // checked exception the test must declare.
            throw new AssertionError(e);
        }
        Activity landing = host.follow(3000);
        assertTrue(landing instanceof NotificationLandingActivity);
        // The landing activity must already be finishing and the tray empty: it clears the
        // notification and hands off to MainActivity, which is the next activity reached.
        assertTrue(landing.isFinishing());
        assertEquals(0, tray.size());
        Activity opened = host.follow(5000);
        assertTrue(opened instanceof MainActivity);
        MainActivity again = (MainActivity) opened;
        host.waitFor(10000, () -> again.selectedTab == UserSession.getInstance().customizeManager.getBuySellPosition());
        assertEquals(UserSession.getInstance().customizeManager.getBuySellPosition(), again.selectedTab);
        assertEquals(1, again.selectedPage);
        assertEquals("GLINT", UserSession.getInstance().lastSelectedSymbol);
        // Once the page has opened, no notification is left current.
        assertNull(NotificationCenter.getCurrent());
    }

    /**
     * Builds a data-only message; the price is the alert's last word, e.g. "BRAVO is now 140.00"
     * gives lastIndexOf(' ') + 1 at the start of "140.00". With no space the index is 0 and the
     * whole text is used.
     */
    private static RemoteMessage priceAlert(String alert, String symbol) {
        RemoteMessage.Builder message = new RemoteMessage.Builder("016@fcm.googleapis.com");
        message.addData("type", "price");
        message.addData("alert", alert);
        message.addData("time", "202601151030");
        message.addData("symbol", symbol);
        message.addData("price", alert.substring(alert.lastIndexOf(' ') + 1));
        message.addData("brokerId", "016");
        message.addData("equity", "true");
        return message.build();
    }

    /**
     * Same shape as priceAlert but with type "order" and no symbol or price keys.
     */
    private static RemoteMessage order(String alert) {
        RemoteMessage.Builder message = new RemoteMessage.Builder("016@fcm.googleapis.com");
        message.addData("type", "order");
        message.addData("alert", alert);
        message.addData("time", "202601151031");
        message.addData("brokerId", "016");
        return message.build();
    }

    /** The system's view of the app's process: on screen or in the background. */
    private static void appImportance(AppHost host, int importance) {
        // A single process entry under the app's package name replaces the whole list, so this
        // importance is the only one the service can find.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = host.app.getPackageName();
        process.importance = importance;
        shadowOf((ActivityManager) host.app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
    }
}
