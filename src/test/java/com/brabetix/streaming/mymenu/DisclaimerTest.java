/*
 * Robolectric job tests of the terms pages, run on a fixed screen size. One test logs in a fresh
 * user: it closes the streaming disclaimer once, then accepts it. After each step it checks the
 * broker's disclaimer status through the status endpoint, fetched with the app's HTTP client. The
 * other test opens a my-menu service through MyMenuScreens and accepts its terms. It checks that
 * the pager lands on the service's page, and that a second tap no longer shows the terms.
 */
package com.brabetix.streaming.mymenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.brabetix.streaming.AppHost;
import com.brabetix.streaming.LoginActivity;
import com.brabetix.streaming.MainActivity;
import com.brabetix.streaming.mymenu.disclaimer.view.DisclaimerActivity;
import com.brabetix.streaming.tns.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The terms pages: the streaming disclaimer at a user's first log-in (closed = no log-in; accepted
 * = kept by the broker and the main screen opens), and a my-menu service's terms before its page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class DisclaimerTest {

    @Test
    public void streamingDisclaimerAtFirstLogin() throws Exception {
        AppHost host = new AppHost();
        // The third argument is the user's PIN; this user has not accepted the disclaimer yet, so
        // the log-in stops at the terms page.
        host.server.addUser("mmterms", "terms123", "555555");
        host.server.addEquityAccount("mmterms", "0700401", "CASH_BALANCE", 100000, 0);
        Activity login = host.launchToLogin();
        Activity terms = tapLogin(host, login);
        assertTrue(terms instanceof DisclaimerActivity);

        // closed without accepting: the log-in is dropped, back on the log-in screen
        terms.onBackPressed();
        // returnResult gives back the screen it returned to, which must be the same log-in screen.
        assertEquals(login, host.returnResult(terms));
        // No screen started within 1.5 s means the closed disclaimer dropped the log-in.
        assertNull(host.follow(1500));
        // fetch returns the status code and body as one string; the body must report the
        // disclaimer not accepted.
        assertTrue(MyMenuScreens.fetch(statusUrl(host)).contains("\"isAcceptDisclaimer\":false"));

        terms = tapLogin(host, login);
        assertTrue(terms instanceof DisclaimerActivity);
        host.pressPage("acceptDisclaimer");
        // Accepting on the web page finishes the terms screen by itself.
        assertTrue(terms.isFinishing());
        host.returnResult(terms);
        Activity next = host.follow(20000);
        // Any screens between the terms page and the main screen are passed over until the main
        // screen or nothing comes.
        while (next != null && !(next instanceof MainActivity)) {
            next = host.follow(20000);
        }
        assertTrue(next instanceof MainActivity);
        assertTrue(MyMenuScreens.fetch(statusUrl(host)).contains("\"isAcceptDisclaimer\":true"));
    }

    @Test
    public void serviceTermsBeforeItsPage() throws Exception {
        AppHost host = new AppHost();
        host.server.addUser("mmdca", "dcaterm1", "666666");
        host.server.addEquityAccount("mmdca", "0700501", "CASH_BALANCE", 100000, 0);
        MainActivity main = MyMenuScreens.openMyMenu(host, "mmdca", "dcaterm1");
        MyMenuScreens.tapMenu(host, main, "DCA Order");
        Activity terms = host.follow(5000);
        assertTrue(terms instanceof DisclaimerActivity);
        // Before the terms are accepted, the my-menu pager stays on its list page, 0.
        assertEquals(0, MyMenuScreens.currentPage(main));
        host.pressPage("acceptDisclaimer");
        host.returnResult(terms);
        // Accepting moves the pager to the service's page, 21 in the pager's numbering.
        assertEquals(21, MyMenuScreens.currentPage(main));

        // accepted once: the next tap goes straight to the page
        MyMenuScreens.page(main, 21).getActivity().runOnUiThread(() -> main.navigateToSubTab(main.selectedTab, 0, false));
        host.settle(300);
        MyMenuScreens.tapMenu(host, main, "DCA Order");
        // Nothing is started within 1 s, so the terms were not shown a second time.
        assertNull(host.follow(1000));
        assertEquals(21, MyMenuScreens.currentPage(main));
    }

    private static Activity tapLogin(AppHost host, Activity login) {
        ((EditText) login.findViewById(R.id.pre_login_et_username)).setText("mmterms");
        ((EditText) login.findViewById(R.id.pre_login_et_password)).setText("terms123");
        login.findViewById(R.id.pre_login_btn_login).performClick();
        return host.follow(20000);
    }

    /**
     * The broker's streaming-disclaimer status on the test server's host; fetch sends it with the
     * app's cookies.
     */
    private static String statusUrl(AppHost host) {
        return "https://" + host.server.host() + "/api/disclaimer/v1/SET/STREAMING/status";
    }
}
