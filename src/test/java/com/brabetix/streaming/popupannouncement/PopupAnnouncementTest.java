/*
 * Logs a user in while the test broker holds a popup announcement, then follows what the app
 * shows. One test reads the popup dialog and the my-menu badge, closes the popup, then asks the
 * broker for the popup list. The other tests follow the landing page and then the image page as
 * activities, handing each result back to the host in turn. Each test creates its own AppHost
 * before logIn, and the @After hook clears the announcement afterwards.
 */
package com.brabetix.streaming.popupannouncement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;

import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.streaming.AppHost;
import com.brabetix.streaming.MainActivity;
import com.brabetix.streaming.mymenu.PopupAnnouncementImageActivity;
import com.brabetix.streaming.popupactivity.LandingPageActivity;
import com.brabetix.streaming.popupannouncement.model.PopupAnnouncement;
import com.brabetix.streaming.tns.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Popup announcements after log-in: the broker's message pops up and, once closed, is seen; an
 * announcement with an image and a landing page (which the app first checks with the broker)
 * opens the image page and then the landing page with the message.
 */
@RunWith(RobolectricTestRunner.class)
public class PopupAnnouncementTest {

    static final String USER = "popupuser";
    static final String PASSWORD = "popup1234";
    /**
     * Static, so the user and account are added only once while the class's static state lasts,
     * even though each test builds a new AppHost.
     */
    private static boolean userAdded;
    private AppHost host;

    private MainActivity logIn() {
        if (!userAdded) {
            host.server.addUser(USER, PASSWORD, "135790");
            host.server.addEquityAccount(USER, "0880001", "CASH_BALANCE", 100000, 0);
            userAdded = true;
        }
        // login returns the activity it ends on; the cast and the non-null check make a failed
        // log-in show up here.
        MainActivity main = (MainActivity) host.login(USER, PASSWORD);
        assertNotNull("log-in ends on the main screen", main);
        return main;
    }

    @After
    public void noAnnouncement() {
        // the announcement is the broker's, for every user: gone again for the other tests
        host.server.setAnnouncementPage(null, null, null, false);
        host.server.setAnnouncement("");
    }

    @Test
    public void messagePopsUpUntilSeen() throws Exception {
        host = new AppHost();
        host.server.setAnnouncement("Trading hours change on Friday");
        MainActivity main = logIn();
        host.settle(1000);
        // With no link the dialog is expected to be the latest one shown, about a second after
        // log-in.
        AlertDialog popup = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue("the announcement pops up", popup != null && popup.isShowing());
        assertEquals("Trading hours change on Friday", shadowOf(popup).getMessage().toString());
        // The positive button is the link action, so a message-only announcement hides it and
        // leaves Close.
        assertEquals("no link: Close only", View.GONE, popup.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        // the announcement also reached the notification centre: a badge on the my-menu tab
        assertEquals(View.VISIBLE, myMenuBadge(main).getVisibility());
        // The negative button is Close, the step that marks the announcement as seen.
        popup.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        host.settle(1000);
        assertFalse(popup.isShowing());
        // closed: the broker knows it was seen, and has nothing more to pop up for this user
        assertEquals("{}", fetch("https://" + host.server.host() + "/popupAnnouncement/popupList.jsp"));
    }

    @Test
    public void imageAndLandingPage() throws Exception {
        host = new AppHost();
        host.server.setAnnouncement("Open an account in minutes");
        // Adds an image, a link, a landing page and a flag to the message; in these tests the
        // landing page comes up over the image page.
        host.server.setAnnouncementPage("/popupAnnouncement/banner.png", "/openaccount", "/popupAnnouncement/landing.jsp", true);
        MainActivity main = logIn();
        String broker = "https://" + host.server.host();

        // the image page, and over it the landing page the broker's check allowed, with the message
        Activity landing = host.follow(5000);
        assertTrue(String.valueOf(landing), landing instanceof LandingPageActivity);
        WebView page = landing.findViewById(R.id.landing_webview);
        assertEquals(broker + "/popupAnnouncement/landing.jsp", shadowOf(page).getLastLoadedUrl());
        assertEquals("Open an account in minutes", ((PopupAnnouncement) landing.getIntent().getSerializableExtra("ANNOUNCEMENT_TEXT")).getMessage());
        assertEquals("the broker's check lets it be closed", View.VISIBLE, landing.findViewById(R.id.landing_close).getVisibility());
        landing.findViewById(R.id.landing_close).performClick();
        // Closing the landing page and returning its result lets the flow go on to the image page
        // below it.
        host.returnResult(landing);

        Activity image = host.follow(5000);
        assertTrue(String.valueOf(image), image instanceof PopupAnnouncementImageActivity);
        // Image and link paths set as relative paths on the broker come back as full URLs on the
        // broker's host.
        assertEquals(broker + "/popupAnnouncement/banner.png", image.getIntent().getStringExtra("IMAGE_URL_EXTRA"));
        assertEquals(broker + "/openaccount", image.getIntent().getStringExtra("IMAGE_LINK_EXTRA"));
        image.findViewById(R.id.close_btn).performClick();
        host.returnResult(image);
        // With both pages closed, the host is back on the same main activity.
        assertTrue(main == host.current);
    }

    @Test
    public void theFlowWaitsForTheBrokersCheck() throws Exception {
        host = new AppHost();
        host.server.setAnnouncement("Open an account in minutes");
        host.server.setAnnouncementPage("/popupAnnouncement/banner.png", "/openaccount", "/popupAnnouncement/landing.jsp", true);
        MainActivity main = logIn();
        Activity landing = host.follow(5000);
        // The presenter field stays set for as long as the announcement pages are still to be
        // closed.
        assertNotNull("still running while the checked landing page is open", announcementFlow(main));
        landing.findViewById(R.id.landing_close).performClick();
        host.returnResult(landing);
        Activity image = host.follow(5000);
        image.findViewById(R.id.close_btn).performClick();
        host.returnResult(image);
        // Clearing the presenter once both pages are closed shows the flow has ended.
        assertNull("done once both pages closed", announcementFlow(main));
    }

    /**
     * Reads MainActivity's announcementPresenter field by reflection; setAccessible lets it be
     * read whatever its access.
     */
    private static Object announcementFlow(MainActivity main) throws Exception {
        java.lang.reflect.Field flow = MainActivity.class.getDeclaredField("announcementPresenter");
        flow.setAccessible(true);
        return flow.get(main);
    }

    private static View myMenuBadge(MainActivity main) {
        // Child 0 of the sliding tab is taken as the strip of tabs, and the my-menu tab is found
        // by the position the user's customization gives it.
        android.view.ViewGroup strip = (android.view.ViewGroup) main.slidingTab.getChildAt(0);
        int myMenu = com.brabetix.streaming.session.UserSession.getInstance().customizeManager.getMymenuPosition();
        return strip.getChildAt(myMenu).findViewById(R.id.bottom_icon_badge_new);
    }

    private static String fetch(String url) throws Exception {
        // Uses the app's own HTTP client instead of a new one, and try-with-resources closes the
        // response once the body is read.
        try (okhttp3.Response response = ApiClient.instance.getHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute()) {
            return response.body().string();
        }
    }
}
