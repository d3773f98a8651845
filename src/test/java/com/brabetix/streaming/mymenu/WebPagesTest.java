/*
 * Checks that the web-view pages of my menu load the broker server's pages and that their back
 * buttons return to the page they were opened from. The first test walks a table of menu labels,
 * expected pager positions and URL paths, opening each page from the menu list. The second opens
 * the user manual and forgot-PIN pages from Settings, then answers the auto-position terms page.
 * Each loaded URL is also fetched, to show the server really serves it.
 */
package com.brabetix.streaming.mymenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.brabetix.streaming.AppHost;
import com.brabetix.streaming.MainActivity;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.tns.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The my-menu web pages: each opens the broker's page from the after-login paths; back returns. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class WebPagesTest {

    @Test
    public void menuPagesOpenTheBrokersPages() throws Exception {
        AppHost host = new AppHost();
        MainActivity main = MyMenuScreens.openMyMenu(host, "demo", "demo1234");
        Object[][] pages = {
                {"E-Payment", 29, "/payment/index.jsp"},
                {"Margin Rate", 15, "/itp/marginRate.jsp"},
                {"Odd Lot", 16, "/itp/oddLot.jsp"},
                {"Devices Management", 28, "/streaming/devices.jsp"},
                {"Non-intermission Securities", 26, "/streaming/nonIntermission.jsp"},
                {"Surveillance Securities", 27, "/streaming/surveillance.jsp"},
        };
        for (Object[] p : pages) {
            MyMenuScreens.tapMenu(host, main, (String) p[0]);
            int n = (Integer) p[1];
            // The label is the assertion message, so a failure names the menu row.
            assertEquals(p[0].toString(), n, MyMenuScreens.currentPage(main));
            String url = MyMenuScreens.loadedUrl(main, n);
            assertTrue(url, url.startsWith("https://" + host.server.host() + p[2]));
            // The fetch result begins with the status line, so the prefix "200 " checks the HTTP
            // status.
            assertTrue(url, MyMenuScreens.fetch(url).startsWith("200 "));
            MyMenuScreens.page(main, n).getView().findViewById(R.id.btn_std_mo_webview_back).performClick();
            host.settle(200);
            // Pages opened from the menu list go back to page 0.
            assertEquals(0, MyMenuScreens.currentPage(main));
        }
    }

    @Test
    public void settingsPagesAndAutoPositionTerms() throws Exception {
        AppHost host = new AppHost();
        host.server.addUser("mmweb", "web12345", "444444");
        host.server.addEquityAccount("mmweb", "0700301", "CASH_BALANCE", 100000, 0);
        MainActivity main = MyMenuScreens.openMyMenu(host, "mmweb", "web12345");
        MyMenuScreens.tapMenu(host, main, "Settings");
        View settings = MyMenuScreens.page(main, 3).getView();

        // Each pair holds a row id on the Settings view and the page that row opens: the user
        // manual opens page 4 and forgot PIN opens page 13.
        int[][] fromSettings = {{R.id.user_manual_layout, 4}, {R.id.forgotPIN_layout, 13}};
        for (int[] p : fromSettings) {
            MyMenuScreens.tap(host, settings.findViewById(p[0]));
            assertEquals(p[1], MyMenuScreens.currentPage(main));
            String url = MyMenuScreens.loadedUrl(main, p[1]);
            assertTrue(url, url.startsWith("https://" + host.server.host() + "/"));
            assertTrue(url, MyMenuScreens.fetch(url).startsWith("200 "));
            MyMenuScreens.tap(host, MyMenuScreens.page(main, p[1]).getView().findViewById(R.id.btn_std_mo_webview_back));
            // Unlike pages opened from the menu list, back here returns to Settings, page 3, the
            // page that opened it.
            assertEquals(3, MyMenuScreens.currentPage(main));
        }

        // the auto-position terms: shown until answered; Accept (close) is kept by the broker and the app
        View terms = settings.findViewById(R.id.tv_auto_disclaimer);
        assertEquals(View.VISIBLE, terms.getVisibility());
        terms.performClick();
        host.settle(300);
        assertEquals(14, MyMenuScreens.currentPage(main));
        // Plays the terms page loading its answer URL and calling the app's
        // androidAutoDisclaimerAccept handler with position C; the app then goes back to Settings.
        MyMenuScreens.pressPage(host, main, 14, "/disclaimer/autoPositionAnswer.jsp?answer=A&position=C", "androidAutoDisclaimerAccept", "C");
        assertEquals(3, MyMenuScreens.currentPage(main));
        assertTrue(UserSession.getInstance().settingManager.enableAutoPosition);
        assertEquals("C", UserSession.getInstance().settingManager.defaultAutoPosition);
        // The view looked up before answering is now GONE, so the Settings page was updated in
        // place, not reopened.
        assertEquals(View.GONE, terms.getVisibility());
    }
}
