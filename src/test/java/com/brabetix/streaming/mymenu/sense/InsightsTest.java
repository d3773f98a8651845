/*
 * Two Robolectric tests run insight cards end to end. Prices are held still, then a trade moves a
 * held or watched symbol so that a card appears in the notification centre. Taps on like, unlike,
 * remove and read-more are checked on screen and then in the server's notification, action and
 * event records. bigMove, openCard, listOf and findCard produce and locate cards, while
 * awaitEvents and has poll the tracking events. Each test turns market moving back on in its
 * finally block whatever the outcome.
 */
package com.brabetix.streaming.mymenu.sense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.streaming.AppHost;
import com.brabetix.streaming.MainActivity;
import com.brabetix.streaming.mymenu.sense.view.SenseStandardText;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.tooltip.TooltipManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Locale;

/**
 * Insights: an insight card in the notification centre when a held stock makes a big move, liked
 * and opened, and the tracking of it reaching the stand-in's insights server (each user's events
 * as theirs, across a log-out); the rules of likes and removals. (The offer of insight
 * notifications after log-in: SenseOfferTest.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class InsightsTest {

    @Test
    public void insightCardShownOpenedAndTracked() throws Exception {
        AppHost host = new AppHost();
        // With prices fixed, the trade made by bigMove is what sets the move the card reports,
        // such as "up 5.".
        host.server.setMarketMoving(false);
        try {
            // the user before logs out with their events still queued (a batch of 60 s): the
            // log-out sends them as theirs, and none reaches the server as the next user's
            host.server.setSenseDispatchInterval(60);
            // This earlier user exists only to log out with events still queued, so the next
            // user's events can be checked for leaks.
            SenseUi.newUser(host, "insight0");
            host.logOut(SenseUi.login(host, "insight0", false));
            // An empty part matches any event that starts with the name, since every string
            // contains "".
            awaitEvents(host, "insight0", "SCREEN|LOGOUT|", "");
            // Back to a 1 s batch so the next user's events reach the server well within
            // awaitEvents' 5 s.
            host.server.setSenseDispatchInterval(1);

            String account = SenseUi.newUser(host, "insight1");
            host.server.addPosition(account, "BRAVO", 1000, "140.00");
            MainActivity main = SenseUi.login(host, "insight1", false);

            // BRAVO jumps 5%: the insights server sends a card, shown in the notification centre
            bigMove(host, "BRAVO", 5);
            SenseStandardText card = openCard(host, main, "BRAVO");
            // The first '|' field of the newest notification is its id; a record "42|SENSE|..."
            // yields 42.
            long id = Long.parseLong(host.server.notifications("insight1").get(0).split("\\|")[0]);
            assertEquals("#BigMoveUp", card.tvHashTag.getText().toString());
            assertTrue(card.tvDetail.getText().toString().startsWith("Insight: BRAVO, which you hold, is up 5."));
            assertEquals("Quote", ((TextView) card.findViewById(R.id.dynamicButton1)).getText().toString());
            assertEquals("Read More..", ((TextView) card.findViewById(R.id.dynamicButton2)).getText().toString());

            // liked, then opened: the insight's story on the insights page
            SenseUi.tap(host, card.findViewById(R.id.panel_like));
            // Gives the like tap's work a full second before read-more moves the pager to another
            // page.
            host.settle(1000);
            SenseUi.tap(host, card.findViewById(R.id.dynamicButton2));
            // Read-more moves the my-menu pager to page 17, the insight's story.
            assertEquals(17, SenseUi.currentPage(main));
            View page = SenseUi.page(main, 17).getView();
            assertEquals("BRAVO", ((TextView) page.findViewById(R.id.tv_std_mo_webview_title)).getText().toString());
            String url = shadowOf((WebView) page.findViewById(R.id.std_mo_webview)).getLastLoadedUrl();
            assertTrue(url, url.contains("/api/sense/detail"));
            // The page is fetched through the app's own HTTP client, so the story text is checked
            // without rendering the WebView.
            assertTrue(fetch(url).contains("<h3>BRAVO jumps 5."));

            // the tracking (read, like, read more) and the like itself reach the insights server
            String ref = "id=" + id + ",";
            // Arguments come in name/part pairs; both read-more events must be present, one
            // matched by id and one by its button text.
            awaitEvents(host, "insight1", "SENSE_LIKE|NOTI_INBOX|", ref, "SENSE_READ|NOTI_INBOX|", ref,
                    "SENSE_ACTION|NOTI_INBOX|", ref, "SENSE_ACTION|NOTI_INBOX|", "displayText=Read More..,");
            // Waits up to 7 s for the third field of the server's record to become true once the
            // batched like is applied.
            SenseUi.until(host, () -> host.server.notifications("insight1").get(0).startsWith(id + "|SENSE|true|"), 7000);
            assertEquals("[" + id + ":like]", host.server.senseActions("insight1").toString());
            // The earlier user's logout event must not have been recorded under insight1.
            assertFalse(has(host.server.senseEvents("insight1"), "SCREEN|LOGOUT|", ""));
        } finally {
            host.server.setMarketMoving(true);
        }
    }

    /** Like then unlike within the batch window sends nothing; a card removed from the screen is deleted. */
    @Test
    public void likeCancelledAndCardRemoved() throws Exception {
        AppHost host = new AppHost();
        host.server.setSenseDispatchInterval(1);
        host.server.setMarketMoving(false);
        try {
            String account = SenseUi.newUser(host, "insight2");
            host.server.addPosition(account, "GLINT", 1000, "6.10");
            // A favourite makes KELP a watched symbol, giving the "which you watch" wording
            // instead of "which you hold".
            host.server.setFavourite("insight2", "Watching", "KELP");
            MainActivity main = SenseUi.login(host, "insight2", false);
            bigMove(host, "GLINT", -5);
            bigMove(host, "KELP", 4);
            SenseStandardText glint = openCard(host, main, "GLINT");
            assertEquals("#BigMoveDown", glint.tvHashTag.getText().toString());
            SenseStandardText kelp = findCard(listOf(main), "KELP");
            assertTrue(kelp.tvDetail.getText().toString().contains("KELP, which you watch, is up 4."));
            List<String> notes = host.server.notifications("insight2");
            // Index 0 is taken as KELP's notification because KELP moved after GLINT, and the test
            // reads newer notifications first.
            String kelpId = notes.get(0).split("\\|")[0];
            String glintId = notes.get(1).split("\\|")[0];

            SenseUi.tap(host, glint.findViewById(R.id.panel_like));
            host.settle(600);
            // The second tap unlikes within the 1 s batch, so the server ends with the flag false
            // and records no like action.
            SenseUi.tap(host, glint.findViewById(R.id.panel_like));
            // the remove icon's menu: hide from screen
            SenseUi.tap(host, kelp.findViewById(R.id.iv_remove));
            // The remove icon opens a tooltip menu held in TooltipManager.activeTooltip; its hide
            // entry removes the card at once.
            SenseUi.tap(host, TooltipManager.activeTooltip.findView(R.id.view_hide_from_screen));
            assertNull(findCard(listOf(main), "KELP"));

            // Once KELP's card is deleted on the server, only GLINT's notification remains.
            SenseUi.until(host, () -> host.server.notifications("insight2").size() == 1, 7000);
            assertTrue(host.server.notifications("insight2").get(0).startsWith(glintId + "|SENSE|false|"));
            assertEquals("[" + kelpId + ":delete]", host.server.senseActions("insight2").toString());
            awaitEvents(host, "insight2", "SENSE_HIDE_FROM_SCREEN|NOTI_INBOX|", "id=" + kelpId + ",",
                    "SENSE_LIKE|NOTI_INBOX|", "id=" + glintId + ",", "SENSE_UNLIKE|NOTI_INBOX|", "id=" + glintId + ",");
        } finally {
            host.server.setMarketMoving(true);
        }
    }

    /** A trade outside the broker moves the symbol pct percent from its previous close. */
    static void bigMove(AppHost host, String symbol, double pct) {
        // The second '|' field of the quote is the previous close. With 140.00 and pct 5 the trade
        // is at 147.00; Locale.US keeps a dot as the decimal point.
        double prevClose = Double.parseDouble(host.server.quote(symbol).split("\\|")[1]);
        host.server.trade(symbol, String.format(Locale.US, "%.2f", prevClose * (1 + pct / 100)), 1000);
    }

    /** Opens the notification centre with the top bar's icon and finds the symbol's insight card. */
    static SenseStandardText openCard(AppHost host, MainActivity main, String symbol) {
        // The top-bar icon acts on touches, and page 6 of my-menu is the notification centre this
        // helper expects.
        SenseUi.touch(host, main.findViewById(R.id.notifyIcon));
        assertEquals(6, SenseUi.currentPage(main));
        // Cards arrive asynchronously, so the list is polled for up to 5 s before the card is
        // looked up again.
        SenseUi.until(host, () -> findCard(listOf(main), symbol) != null, 5000);
        return findCard(listOf(main), symbol);
    }

    static ListView listOf(MainActivity main) {
        return SenseUi.page(main, 6).getView().findViewById(R.id.notificationListView);
    }

    /** The card on screen (a row of the list) whose text names the symbol. */
    static SenseStandardText findCard(ViewGroup list, String symbol) {
        // Only laid-out rows are searched; requiring the symbol followed by a comma keeps a symbol
        // from matching a longer one that starts with it.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row instanceof SenseStandardText && ((SenseStandardText) row).tvDetail.getText().toString().contains(symbol + ",")) {
                return (SenseStandardText) row;
            }
        }
        return null;
    }

    /** Waits (up to 5 s) until the insights server holds, for each start/part pair, an event of that name holding that part. */
    static void awaitEvents(AppHost host, String user, String... startAndPart) {
        // The events are checked before the deadline test, so the failure message always lists the
        // latest events fetched.
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            List<String> events = host.server.senseEvents(user);
            boolean all = true;
            // An odd number of arguments throws ArrayIndexOutOfBoundsException on the last pair.
            for (int i = 0; i < startAndPart.length; i += 2) {
                // &= evaluates every pair instead of stopping at the first miss.
                all &= has(events, startAndPart[i], startAndPart[i + 1]);
            }
            if (all) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("tracking events at the server: " + events);
            }
            host.settle(100);
        }
    }

    static boolean has(List<String> events, String start, String part) {
        for (String event : events) {
            if (event.startsWith(start) && (event + ",").contains(part)) {
                return true;
            }
        }
        return false;
    }

    static String fetch(String url) throws Exception {
        // Uses the app's own OkHttp client so the request goes out as the app's would;
        // try-with-resources closes the response after the body is read.
        okhttp3.OkHttpClient http = ApiClient.instance.getHttpClient();
        try (okhttp3.Response response = http.newCall(new okhttp3.Request.Builder().url(url).build()).execute()) {
            return response.body().string();
        }
    }
}
