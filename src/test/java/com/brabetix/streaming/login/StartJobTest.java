/*
 * Robolectric job tests that drive the app's start through AppHost and its in-process server.
 * launch opens the first screen and follow hands over the next one the app starts. The first test
 * sets an announcement on the server, reaches the log-in screen and checks what the start stored
 * in the application: the broker list, the tier name and the announcement dialog. The second test
 * clears the active network, then restores it with the main server moved to an address where the
 * server check fails.
 */
package com.brabetix.streaming.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import com.brabetix.streaming.AppHost;
import com.brabetix.streaming.LoginActivity;
import com.brabetix.streaming.SplashActivity;
import com.brabetix.streaming.StreamingApplication;
import com.brabetix.streaming.storage.AppStorage;
import com.brabetix.streaming.tns.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job: the app's start — splash, the server check (start data), then the log-in screen. */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

    @Test
    public void startLoadsTheBrokersAndOpensTheLogInScreen() {
        AppHost host = new AppHost();
        // The announcement is server state, so the finally block clears it again even when an
        // assertion fails.
        host.server.setAnnouncement("Market opens late today");
        try {
            Activity splash = host.launch();
            assertTrue(splash instanceof SplashActivity);
            Activity login = host.follow(10000);
            assertTrue(login instanceof LoginActivity);
            // a good start offers no retry
            assertEquals(View.GONE, splash.findViewById(R.id.retryButton).getVisibility());
            StreamingApplication app = (StreamingApplication) host.app;
            // The start data's first broker, as the test server supplies it, must be "016".
            assertEquals("016", app.getBrokerList().get(0).getBrokerId());
            // The tier name the start stores is the host the test server answers on.
            assertEquals(host.server.host(), app.tierName);
            // the start data's announcement is the first message on the log-in screen
            android.app.AlertDialog shown = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog();
            assertNotNull(shown);
            assertEquals("Market opens late today", shadowOf(shown).getMessage().toString());
        } finally {
            host.server.setAnnouncement("");
        }
    }

    @Test
    public void startWithoutNetworkOffersRetryAndAServerDownIsReported() {
        AppHost host = new AppHost();
        ConnectivityManager cm = (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The real network info is kept here so the retry part can put it back after it has been
        // cleared.
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity splash = host.launch();
        // Lets the main thread run long enough for the splash to find no network, show the retry
        // button and toast.
        host.settle(500);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.retryButton).getVisibility());
        assertEquals(host.app.getString(R.string.msg_connection_error_please_check_internet), ShadowToast.getTextOfLatestToast());

        // network back, but the server is down: the app says so and still opens the log-in screen
        shadowOf(cm).setActiveNetworkInfo(network);
        // The stored main server and the application's tier name are both set to this address, so
        // the retry's server check fails and the connection-error toast follows.
        AppStorage.setMainServer(host.app, "127.0.0.1:1");
        ((StreamingApplication) host.app).setTierName("127.0.0.1:1");
        splash.findViewById(R.id.retryButton).performClick();
        assertTrue(host.follow(10000) instanceof LoginActivity);
        assertEquals(host.app.getString(R.string.cannot_connectserver_networkexception), ShadowToast.getTextOfLatestToast());
    }
}
