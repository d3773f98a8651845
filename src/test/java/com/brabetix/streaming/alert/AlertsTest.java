/*
 * Logs in as the demo user and checks three alert paths of MainActivity. Events are posted on
 * ApiClient's session bus. Time moves forward on the main looper through idle, so the idle timer
 * runs without waiting in real time. ShadowAlertDialog.getLatestDialog picks up whichever alert
 * was shown last.
 */
package com.brabetix.streaming.alert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.streaming.AppHost;
import com.brabetix.streaming.MainActivity;
import com.brabetix.streaming.account.Endpoint;
import com.brabetix.streaming.SplashActivity;
import com.brabetix.streaming.event.ErrorEvent;
import com.brabetix.streaming.event.ShutdownEvent;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.session.SettingManager;
import com.brabetix.streaming.session.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/**
 * Alerts on the main screen: an error a page reports on the app's bus, the alert of the PIN saved
 * "for five minutes" that is forgotten after five minutes without a touch, and the session-expired
 * alert (the broker refuses a request without a session) whose OK logs out.
 */
@RunWith(RobolectricTestRunner.class)
public class AlertsTest {

    @Test
    public void errorAlertAndSavedPinTimeOut() {
        AppHost host = new AppHost();
        MainActivity main = (MainActivity) host.login("demo", "demo1234");
        assertNotNull("log-in ends on the main screen", main);
        host.settle(1000);

        // a page reports an error: one alert with its title and message, OK closes it
        ApiClient.instance.getSession().post(new ErrorEvent("Order", "Volume must be a multiple of 100"));
        host.settle(200);
        AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals("Order", shadowOf(alert).getTitle().toString());
        assertEquals("Volume must be a multiple of 100", shadowOf(alert).getMessage().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle(100);
        assertFalse(alert.isShowing());

        // a PIN saved "for five minutes" (as the save-PIN dialog stores it)
        SettingManager settings = UserSession.getInstance().settingManager;
        settings.savePin = true;
        // An Endpoint with TypeCode.FIRST is the five-minute choice, and restartIdleTimer starts
        // the countdown for it.
        settings.savePinOption = new Endpoint("123456", Endpoint.TypeCode.FIRST);
        main.restartIdleTimer();
        // Four minutes, a touch, then four more leaves only four minutes since the touch, so the
        // PIN is kept. Two more make six idle minutes, past five, so it is cleared and the
        // save-PIN alert shows.
        idle(Duration.ofMinutes(4));
        main.onUserInteraction();              // a touch starts the five minutes again
        idle(Duration.ofMinutes(4));
        assertTrue("kept while the user is active", settings.savePin);
        idle(Duration.ofMinutes(2));
        assertFalse("forgotten after five idle minutes", settings.savePin);
        AlertDialog cleared = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(cleared.isShowing());
        assertEquals(main.getString(R.string.main_save_pin_title), shadowOf(cleared).getTitle().toString());

        // a PIN saved until log-out has no timer
        settings.savePin = true;
        // TypeCode.SECOND keeps the PIN until log-out, so ten idle minutes leave savePin set.
        settings.savePinOption = new Endpoint("123456", Endpoint.TypeCode.SECOND);
        main.restartIdleTimer();
        idle(Duration.ofMinutes(10));
        assertTrue(settings.savePin);
        // resetPin clears the saved PIN from the session's settings before the test ends.
        settings.resetPin();
    }

    @Test
    public void expiredSessionLogsOut() {
        AppHost host = new AppHost();
        MainActivity main = (MainActivity) host.login("demo", "demo1234");
        assertNotNull("log-in ends on the main screen", main);

        // the app's session cookie is gone: the next account figures are asked for without a
        // session, and the broker refuses them
        UserSession.clearAllCookies();
        // Posting ShutdownEvent makes the account bar reload, and that request now goes out with
        // no session cookie.
        ApiClient.instance.getSession().post(new ShutdownEvent());   // a page changed orders: the bar reloads
        host.settle(1500);
        AlertDialog expired = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue("the session-expired alert", expired != null && expired.isShowing());
        assertEquals(main.getString(R.string.alert_session_expire), shadowOf(expired).getMessage().toString());
        // its OK logs out: the app starts again from its splash, which says so
        expired.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // OK starts SplashActivity with SHOW_LOGOUT_MSG set, and no after-login message is left in
        // the session.
        Activity splash = host.follow(5000);
        assertTrue(String.valueOf(splash), splash instanceof SplashActivity);
        assertTrue(splash.getIntent().getBooleanExtra("SHOW_LOGOUT_MSG", false));
        assertNull(UserSession.getInstance().afterLoginMessage);
    }

    /**
     * Advances the main looper's clock by the given time, running every task that falls due, such
     * as the idle timer.
     */
    private static void idle(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }
}
