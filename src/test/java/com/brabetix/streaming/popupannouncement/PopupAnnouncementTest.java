package com.brabetix.streaming.popupannouncement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.brabetix.streaming.AppHost;
import com.brabetix.streaming.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Popup announcements after log-in: the broker's message pops up once, closing it tells the
 * server it was seen, and the next log-in shows it no more.
 */
@RunWith(RobolectricTestRunner.class)
public class PopupAnnouncementTest {

    static final String USER = "popupuser";
    static final String PASSWORD = "popup1234";
    private static boolean userAdded;
    private AppHost host;

    @After
    public void noAnnouncement() {
        // the announcement is the broker's, for every user: gone again for the other tests
        host.server.setAnnouncement("");
    }

    @Test
    public void messageAnnouncementPopsUpOnce() {
        host = new AppHost();
        if (!userAdded) {
            host.server.addUser(USER, PASSWORD, "135790");
            host.server.addEquityAccount(USER, "0880001", "CASH_BALANCE", 100000, 0);
            userAdded = true;
        }
        host.server.setAnnouncement("Trading hours change on Friday");
        MainActivity main = (MainActivity) host.login(USER, PASSWORD);
        assertNotNull("log-in ends on the main screen", main);
        host.settle(1500);
        System.out.println("POPUP next=" + shadowOf(host.app).peekNextStartedActivity());
        AlertDialog popup = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull("the announcement pops up", popup);
        assertTrue(popup.isShowing());
        assertEquals("Trading hours change on Friday", shadowOf(popup).getMessage().toString());
        assertNull("no link, no Read More", popup.getButton(DialogInterface.BUTTON_POSITIVE).getText().length() == 0 ? null : popup.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        popup.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        host.settle(1000);
        assertFalse(popup.isShowing());

        // seen: the next log-in shows it no more
        main.logout(null);
        host.settle(1000);
        ShadowAlertDialog.reset();
        main = (MainActivity) host.login(USER, PASSWORD);
        assertNotNull(main);
        host.settle(1500);
        AlertDialog after = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue("no popup the second time", after == null || !after.isShowing());
    }
}
