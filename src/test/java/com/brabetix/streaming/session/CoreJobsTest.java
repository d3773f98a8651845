/*
 * Checks core behaviour after log-in against host.server, with users made by
 * CoreScreens.logInNewUser: the client's switch between push and pull and its reconnection, the
 * delayed sync of the last chosen symbol, the batching and filtering of insights events, and the
 * laying out of futures slots in SymbolCatalog. The first three drive the screens through
 * CoreScreens and read state through ApiClient.instance, UserSession and the settings and events
 * the server records. The last calls SymbolCatalog directly with no app running. Each test makes
 * its own AppHost, so there is no shared setup or teardown.
 */
package com.brabetix.streaming.session;

import static com.brabetix.streaming.session.CoreScreens.higher;
import static com.brabetix.streaming.session.CoreScreens.imageOf;
import static com.brabetix.streaming.session.CoreScreens.price;
import static com.brabetix.streaming.session.CoreScreens.text;
import static com.brabetix.streaming.session.CoreScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.r2d2.model.ConnectionMode;
import com.brabetix.streaming.AppHost;
import com.brabetix.streaming.MainActivity;
import com.brabetix.streaming.account.SymbolInfo;
import com.brabetix.streaming.analytics.SenseTracker;
import com.brabetix.streaming.tns.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Core jobs after log-in: the r2d2 client's own calls (push, pull, reconnect), the background
 * sync of the last symbol, and analytics events reaching the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class CoreJobsTest {

    /**
     * Reads the live session status of the r2d2 client, so a wait on it sees a mode switch as soon
     * as the client makes it.
     */
    private static ConnectionMode mode() {
        return ApiClient.instance.getSession().getStatus();
    }

    /**
     * The client connects its push channel at log-in; a trade arrives over it; a long press on the
     * mode icon switches to pulling (a page that subscribes gets the server's figures by a pull), a
     * second one back to push; when the dispatcher drops the connection the client connects again
     * and its subscriptions go on.
     */
    @Test
    public void clientPushesPullsAndConnectsAgain() {
        AppHost host = new AppHost();
        // The market is held so that only the trades made here change JADE's last price; the
        // finally block releases it, since this class has no @After.
        host.server.setMarketMoving(false);
        try {
            MainActivity main = CoreScreens.logInNewUser(host, "corepush", "JADE", "BRAVO");
            ImageView icon = main.findViewById(R.id.std_modePushPull);
            assertTrue("the client connects its push channel", waitFor(host, 10000, () -> mode() == ConnectionMode.PUSH));
            assertEquals(R.drawable.icon_push, imageOf(icon));

            CoreScreens.openQuote(host, main, "JADE");
            assertTrue(waitFor(host, 8000, () -> text(main, R.id.text_last_price).equals(price(host.server.quote("JADE").split("\\|")[0]))));
            // higher gives one tick above the current last price, so each trade yields a price
            // that differs from the one on screen and its arrival can be seen.
            String pushed = higher(host, "JADE");
            host.server.trade("JADE", pushed, 100);
            assertTrue("a trade arrives over the push channel", waitFor(host, 5000, () -> text(main, R.id.text_last_price).equals(price(pushed))));

            // A long press on the mode icon toggles the connection mode; the mode is awaited first
            // and the icon after, each with its own timeout.
            icon.performLongClick();
            assertTrue(waitFor(host, 8000, () -> mode() == ConnectionMode.PULL));
            assertTrue(waitFor(host, 10000, () -> imageOf(icon) == R.drawable.icon_pull));
            String pulled = higher(host, "JADE");
            host.server.trade("JADE", pulled, 100);
            // After 1.5 s without a push, the screen must still show the earlier pushed price.
            host.settle(1500);
            assertEquals("nothing is pushed while pulling", price(pushed), text(main, R.id.text_last_price));
            // Going to Watch and back to Quote makes the page subscribe again, which under pull is
            // what fetches the new price.
            CoreScreens.tapRealtimeTab(host, main, "Watch");
            CoreScreens.tapRealtimeTab(host, main, "Quote");
            assertTrue("the page's subscription pulls the new price", waitFor(host, 5000, () -> text(main, R.id.text_last_price).equals(price(pulled))));

            icon.performLongClick();
            assertTrue(waitFor(host, 8000, () -> mode() == ConnectionMode.PUSH));
            assertTrue(waitFor(host, 10000, () -> imageOf(icon) == R.drawable.icon_push));

            // Drops every push connection on the server side; the settle gives the client time to
            // connect again before the next trade.
            host.server.dropPushConnections();
            host.settle(1500);
            String again = higher(host, "JADE");
            host.server.trade("JADE", again, 100);
            assertTrue("after the dispatcher dropped it, the client connects again and its subscription goes on",
                    waitFor(host, 8000, () -> text(main, R.id.text_last_price).equals(price(again))));
            // After reconnecting, the client must still be in push mode rather than in pull.
            assertEquals(ConnectionMode.PUSH, mode());
        } finally {
            host.server.setMarketMoving(true);
        }
    }

    /**
     * Choosing symbols starts the background sync: a burst of choices sends only the last one,
     * five seconds after it (with its insights event), and the next log-in opens on that symbol.
     */
    @Test
    public void lastSymbolIsSyncedInTheBackground() {
        AppHost host = new AppHost();
        // A short dispatch interval lets the CHANGE_SYMBOL event reach the server within the waits
        // below; analyticsEventsReachTheServer uses 600 to keep events queued.
        host.server.setSenseDispatchInterval(1);
        MainActivity main = CoreScreens.logInNewUser(host, "coresync", "JADE", "BRAVO", "DELTA");
        CoreScreens.tapRealtimeTab(host, main, "Watch");

        CoreScreens.tapWatchRow(host, main, "JADE");
        // runStartedServices runs the services the tap started and returns how many, so zero would
        // mean the tap started no sync.
        assertTrue("a chosen symbol starts the sync service", host.runStartedServices() > 0);
        host.settle(1000);
        CoreScreens.tapRealtimeTab(host, main, "Watch");
        CoreScreens.tapWatchRow(host, main, "BRAVO");
        assertTrue(host.runStartedServices() > 0);
        // The null check comes 3 s after the BRAVO tap, before its five quiet seconds are up, and
        // by then JADE's earlier choice must not have been sent either.
        host.settle(3000);
        assertNull("nothing is sent before five quiet seconds", host.server.setting("coresync", "lastSelectedSymbol"));
        // The extra six seconds cover the rest of the five-second delay after BRAVO.
        assertTrue("the last symbol reaches the server",
                waitFor(host, 6000, () -> "BRAVO".equals(host.server.setting("coresync", "lastSelectedSymbol"))));
        assertTrue(waitFor(host, 10000, () -> host.server.senseEvents("coresync").contains("CHANGE_SYMBOL||symbol=BRAVO")));
        assertFalse("the symbol left within the burst is not counted", host.server.senseEvents("coresync").contains("CHANGE_SYMBOL||symbol=JADE"));

        // The check is made on the session that a second log-in of the same user leaves behind.
        CoreScreens.logOutAndIn(host, main, "coresync");
        assertEquals("the next log-in opens on the synced symbol", "BRAVO", UserSession.getInstance().lastSelectedSymbol);
    }

    /**
     * Screens the user opens reach the stand-in as insights events, batched by the after-login
     * dispatch interval; leaving the app sends the queue at once, ending with an EXIT event. The
     * tracker's rules hold: a repeat of the last event and a "long" right after a "sell" are dropped.
     */
    @Test
    public void analyticsEventsReachTheServer() {
        AppHost host = new AppHost();
        // With a long dispatch interval the tracked events stay queued, so none may reach the
        // server within the one-second settle.
        host.server.setSenseDispatchInterval(600);
        MainActivity main = CoreScreens.logInNewUser(host, "coresense", "JADE");
        CoreScreens.openQuote(host, main, "JADE");
        Map<String, String> equity = Collections.singletonMap("system", "E");
        SenseTracker tracker = SenseTracker.getInstance();
        // The four events are two sells, a long right after the first sell, and a buy, each
        // tracked with true as the second argument.
        tracker.trackEvent(new SenseTracker.SimpleSenseEvent("Buy Sell-Sell", null, equity), true);
        tracker.trackEvent(new SenseTracker.SimpleSenseEvent("BUY_SELL-LONG", null, equity), true);
        tracker.trackEvent(new SenseTracker.SimpleSenseEvent("BUY_SELL-SELL", null, equity), true);
        tracker.trackEvent(new SenseTracker.SimpleSenseEvent("BUY_SELL-BUY", null, equity), true);
        host.settle(1000);
        assertEquals("events wait for the dispatch interval", List.of(), host.server.senseEvents("coresense"));

        // Going to the background sends the queue at once, and the EXIT event marks that it was
        // sent.
        host.toBackground();
        assertTrue("leaving the app sends them at once", waitFor(host, 5000, () -> host.server.senseEvents("coresense").contains("SCREEN|EXIT|")));
        List<String> sent = host.server.senseEvents("coresense");
        // Recorded events read as type, name and comma-separated parameters, separated by '|'; an
        // event without parameters ends with an empty last field.
        assertTrue(sent.containsAll(List.of("LOGIN|LOGIN|isBiometricAvailable=false,method=password",
                "SCREEN|REALTIME-WATCH|", "SCREEN|REALTIME-QUOTE|")));
        // Only trade-screen events and EXIT are kept, so the check below covers just their order:
        // the long after the sell and the repeated sell are absent, and EXIT comes last.
        List<String> tail = new ArrayList<>();
        for (String event : sent) {
            if (event.startsWith("SCREEN|BUY_SELL") || event.startsWith("SCREEN|EXIT")) {
                tail.add(event);
            }
        }
        assertEquals(List.of("SCREEN|BUY_SELL-SELL|system=E", "SCREEN|BUY_SELL-BUY|system=E", "SCREEN|EXIT|"), tail);
        // Returns the app to the foreground after the background step.
        host.toForeground();
    }

    /**
     * The broker's layout of the futures slots: a key naming a series the catalog does not list
     * leaves its slot empty and the pair's other slot takes the bucket's series; a layout of only
     * 17 keys is laid out as well.
     */
    @Test
    public void layoutSlotsWithAnUnlistedSeriesOrSeventeenKeys() {
        // Built and filled directly with no app or server: filterThree takes the SF series and
        // filterNine the OP series, with two SF futures and one OP option listed.
        SymbolCatalog catalog = new SymbolCatalog();
        catalog.filterThree.add("SF");
        catalog.filterNine.add("OP");
        catalog.addSymbol(new SymbolInfo("DELTAH26", "SF", true));
        catalog.addSymbol(new SymbolInfo("DELTAM26", "SF", true));
        catalog.addSymbol(new SymbolInfo("S50H26C900", "OP", true));
        // Nineteen empty keys, with only key 3 naming a series absent from the catalog; the
        // asserts expect slot 2 empty and slot 3 holding DELTAM26 from the SF bucket.
        catalog.layoutKeys = new ArrayList<>(Collections.nCopies(19, ""));
        catalog.layoutKeys.set(3, "DELTAZ25");
        catalog.rebuildFilters();
        assertNull(catalog.filterSlots[2]);
        assertEquals("DELTAM26", catalog.filterSlots[3].symbol);

        // Seventeen keys, all empty: slots 2 and 3 must still take DELTAH26 and DELTAM26.
        catalog.layoutKeys = new ArrayList<>(Collections.nCopies(17, ""));
        catalog.rebuildFilters();
        assertEquals("DELTAH26", catalog.filterSlots[2].symbol);
        assertEquals("DELTAM26", catalog.filterSlots[3].symbol);
    }
}
