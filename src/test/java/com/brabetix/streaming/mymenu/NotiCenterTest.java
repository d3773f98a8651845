/*
 * Checks the notification centre from log-in to detail page. Before log-in, the host's server gets
 * a user, an account and an announcement. The top bar's icon then opens page 6, and the test waits
 * for the list and finds the announcement row. It opens that row on the flipper's detail side and
 * goes back. The detail WebView is given a URL, so the test fetches that URL itself to read the
 * broker's text.
 */
package com.brabetix.streaming.mymenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.brabetix.streaming.AppHost;
import com.brabetix.streaming.MainActivity;
import com.brabetix.streaming.notification.NotificationCenter;
import com.brabetix.streaming.notification.data.NotiMessage;
import com.brabetix.streaming.tns.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The notification centre: the broker's notifications listed from the top bar's icon, one opened. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class NotiCenterTest {

    @Test
    public void listAndDetail() throws Exception {
        AppHost host = new AppHost();
        host.server.addUser("mmnoti", "noti1234", "777777");
        host.server.addEquityAccount("mmnoti", "0700601", "CASH_BALANCE", 100000, 0);
        // a broker announcement reaches the user's notification centre (no log-in popup after it)
        host.server.setAnnouncement("Office closed on Friday");
        host.server.setAnnouncement("");
        MainActivity main = MyMenuScreens.openMyMenu(host, "mmnoti", "noti1234");

        MyMenuScreens.touch(host, main.findViewById(R.id.notifyIcon));
        assertEquals(6, MyMenuScreens.currentPage(main));
        View page = MyMenuScreens.page(main, 6).getView();
        ListView list = page.findViewById(R.id.notificationListView);
        MyMenuScreens.until(host, () -> list.getAdapter().getCount() > 0, 5000);
        // Ends as the index of the last announcement row, or -1 when none is listed; the loop does
        // not stop at the first match.
        int row = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            NotiMessage noti = (NotiMessage) list.getAdapter().getItem(i);
            if (noti.type == NotiMessage.NotiType.announcement) {
                row = i;
            }
        }
        assertTrue(row >= 0);
        assertEquals(View.GONE, page.findViewById(R.id.noti_list_empty).getVisibility());
        // With the list on screen, the unread count is expected to be back at zero.
        assertEquals(0, NotificationCenter.getUnreadCount());

        // the announcement opens on the detail page with the broker's page for it
        list.getAdapter().getView(row, null, list).findViewById(R.id.tv_noti_detail).performClick();
        host.settle(300);
        ViewFlipper flipper = page.findViewById(R.id.flipper_noti);
        assertEquals(1, flipper.getDisplayedChild());
        // The WebView is loaded by URL, so its content is checked by fetching that URL rather than
        // through the shadow.
        String url = shadowOf((android.webkit.WebView) page.findViewById(R.id.fm_mo_news_webview)).getLastLoadedUrl();
        assertTrue(MyMenuScreens.fetch(url).contains("Office closed on Friday"));
        page.findViewById(R.id.noti_detail).findViewById(R.id.button_back).performClick();
        host.settle(300);
        assertEquals(0, flipper.getDisplayedChild());
    }
}
