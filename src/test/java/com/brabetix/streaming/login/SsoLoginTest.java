/*
 * Exercises three ways another party starts a log-in. An sso-login link sent to the splash screen
 * passes through the log-in screen to the SSO token page and ends in a session of type
 * OAUTH_SESSION_STT. A login-via-streaming link from a logged-in user closes its screen and opens
 * a store page. A splash started for a result by a calling package that the broker's whitelist
 * names fills the log-in form with the requested user.
 */
package com.brabetix.streaming.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.brabetix.streaming.AppHost;
import com.brabetix.streaming.LoginActivity;
import com.brabetix.streaming.LoginViaStreamingActivity;
import com.brabetix.streaming.MainActivity;
import com.brabetix.streaming.SSOSessionTokenActivity;
import com.brabetix.streaming.SplashActivity;
import com.brabetix.streaming.data.auth.LoginType;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.tns.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Job: SSO — log in by the app's sso-login link (the broker's SSO page hands the app a one-time
 * token); and another app's request to open a broker service through this log-in (login-via-streaming).
 */
@RunWith(RobolectricTestRunner.class)
public class SsoLoginTest {

    @Test
    public void anSsoLinkLogsInThroughTheBrokersSsoPage() {
        AppHost host = new AppHost();
        host.server.addUser("sso1", "ssopass1", "123456");
        host.server.addEquityAccount("sso1", "0777501", "CASH", 100_000, 0);
        // The SSO page URL is appended unencoded as the last query value, so everything after key=
        // belongs to it.
        String ssoPage = "https://" + host.server.host() + "/sso/authorize?username=sso1";
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("brabetixstreaming://sso-login?page=MarketSum&brokerId=016"
                + "&username=sso1&iv=aXYx&params=cGFyYW1z&forceAuth=true&key=" + ssoPage));
        // Setting the class name sends the link straight to the splash screen instead of through
        // intent resolution.
        link.setClassName(host.app, SplashActivity.class.getName());
        host.launch(link);

        Activity login = host.follow(10000);
        assertTrue(login instanceof LoginActivity);
        // the start messages come first (here: what's new in this version); closing them goes on with the link
        android.app.DialogFragment whatsNew = (android.app.DialogFragment) login.getFragmentManager().findFragmentByTag("WhatNewDialogFragment");
        // Here the what's-new dialog must be present; the link only goes on after it is closed.
        whatsNew.getDialog().findViewById(R.id.btn_close).performClick();
        Activity page = host.follow(5000);
        assertTrue(page instanceof SSOSessionTokenActivity);
        // The username from the link is already in the log-in form while the SSO page is open.
        assertEquals("sso1", ((TextView) login.findViewById(R.id.pre_login_et_username)).getText().toString());
        try {
            // pressPage throws a checked exception, which is rewrapped so the test method needs no
            // throws clause.
            host.pressPage("processSSOSession");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        host.returnResult(page);
        assertTrue(host.followToMain() instanceof MainActivity);
        assertEquals("sso1", UserSession.getInstance().marketIndex.username);
        // The session type shows this log-in went through the SSO token, not the password form.
        assertEquals(LoginType.OAUTH_SESSION_STT, UserSession.getInstance().marketIndex.session);
    }

    @Test
    public void anotherAppOpensTheBrokersServiceThroughThisLogIn() {
        AppHost host = new AppHost();
        Intent ask = new Intent(Intent.ACTION_VIEW, Uri.parse("brabetixstreaming://login-via-streaming?brokerId=016&brokerService=trade"));
        ask.setClassName(host.app, LoginViaStreamingActivity.class.getName());

        // the user is logged in: the service's app is opened with a prepared SSO link, or (not installed) its store page
        assertTrue(host.login("demo", "demo1234") instanceof MainActivity);
        Activity screen = host.launch(ask);
        // A second of settling lets the screen act on the link and finish.
        host.settle(1000);
        assertTrue(screen.isFinishing());
        Intent opened = shadowOf(host.app).getNextStartedActivity();
        // The market link is the store page of the service's app, opened because that app is not
        // installed here.
        assertEquals("market://details?id=com.demobroker.trade", opened.getDataString());
    }

    @Test
    public void aWhitelistedBrokersAppThatAsksForAResultOpensTheLogInForItsUser() {
        AppHost host = new AppHost();
        Intent ask = new Intent();
        ask.setClassName(host.app, SplashActivity.class.getName());
        ask.putExtra("Action", "MarketSum");
        ask.putExtra("BrokerID", "016");
        ask.putExtra("Username", "sso2");
        // started for a result by the broker's app, which the broker's whitelist names
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, ask);
        // The calling package is set before setup, which runs the splash's creation, so it is in
        // place when the splash handles its intent.
        shadowOf(splash.get()).setCallingPackage("com.demobroker.trade");
        splash.setup();
        // The splash was built outside host.launch, so the host's current activity is set by hand
        // for follow to start from it.
        host.current = splash.get();

        Activity login = host.follow(10000);
        assertTrue(login instanceof LoginActivity);
        android.app.DialogFragment whatsNew = (android.app.DialogFragment) login.getFragmentManager().findFragmentByTag("WhatNewDialogFragment");
        if (whatsNew != null) {
            whatsNew.getDialog().findViewById(R.id.btn_close).performClick();
        }
        // Half a second of settling lets the requested username reach the field, whether or not a
        // dialog was closed.
        host.settle(500);
        assertEquals("sso2", ((TextView) login.findViewById(R.id.pre_login_et_username)).getText().toString());
    }
}
