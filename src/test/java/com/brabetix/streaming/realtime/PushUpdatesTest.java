/*
 * Verifies that server-side changes reach screens that are already open, with no reload. Setup
 * holds the market so nothing changes except what the test does. One login then visits three
 * screens in turn. A GLINT trade must show in its watch-list row, a JADE trade in the quote's last
 * price and best bid, and manual ticks must move the .SET level shown in the summary. Each check
 * first waits for the screen to match the server, then changes the server and waits for the new
 * value.
 */
package com.brabetix.streaming.realtime;

import static com.brabetix.streaming.realtime.RealtimeScreens.price;
import static com.brabetix.streaming.realtime.RealtimeScreens.quote;
import static com.brabetix.streaming.realtime.RealtimeScreens.tapSubTab;
import static com.brabetix.streaming.realtime.RealtimeScreens.text;
import static com.brabetix.streaming.realtime.RealtimeScreens.waitFor;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brabetix.streaming.AppHost;
import com.brabetix.streaming.MainActivity;
import com.brabetix.streaming.realtime.view.SumIndexExpandView;
import com.brabetix.streaming.tns.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Locale;

/**
 * Updates over the push channel: a trade on the server changes the watch-list row, the quote's
 * price and depth, and a market move changes the summary's index, while the screens stay open.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h900dp")
public class PushUpdatesTest {

    private AppHost host;

    @Before
    public void holdMarket() {
        host = new AppHost();
        host.server.setMarketMoving(false);
    }

    @After
    public void moveMarket() {
        host.server.setMarketMoving(true);
    }

    /** One tick above the last price (0.25 below 100, 0.50 up to 200 as the stand-in's steps). */
    private static String higher(String last) {
        // For example, "99.80" gives "100.05" and "150" gives "150.50"; exactly 100 already takes
        // the 0.50 step.
        double value = Double.parseDouble(last);
        return String.format(Locale.US, "%.2f", value + (value < 100 ? 0.25 : 0.50));
    }

    @Test
    public void tradesAndMovesReachTheOpenScreens() throws Exception {
        MainActivity main = RealtimeScreens.logIn(host, "demo", "demo1234");

        // watch list: GLINT's row follows a trade
        tapSubTab(host, main, "Watch");
        ListView rows = main.findViewById(R.id.rt_watch_listView);
        // Waits until exactly five rows exist and the third one has a price, since GLINT is taken
        // to be at index 2.
        assertTrue(waitFor(host, 10000, () -> rows.getChildCount() == 5 && ((WatchListItem) rows.getChildAt(2)).px.getText().length() > 0));
        WatchListItem glint = (WatchListItem) rows.getChildAt(2);
        String glintPrice = higher(quote(host.server, "GLINT")[0]);
        host.server.trade("GLINT", glintPrice, 500);
        assertTrue("GLINT's row shows " + glintPrice, waitFor(host, 5000,
                () -> price(glintPrice).contentEquals(((WatchListItem) rows.getChildAt(2)).px.getText())));
        // The row reference taken before the trade must still show GLINT, which means the update
        // did not rebind it to another symbol.
        assertTrue(glint.symbolEdit.getText().toString().equals("GLINT"));

        // quote: JADE's price and best bid follow a trade
        RealtimeScreens.openQuote(host, main, "JADE");
        assertTrue(waitFor(host, 8000, () -> text(main, R.id.text_last_price).equals(price(quote(host.server, "JADE")[0]))));
        String jadePrice = higher(quote(host.server, "JADE")[0]);
        host.server.trade("JADE", jadePrice, 300);
        assertTrue("JADE's quote shows " + jadePrice, waitFor(host, 5000, () -> text(main, R.id.text_last_price).equals(price(jadePrice))));
        // The best bid is read from the server only after the quote shows the new price, so the
        // bid compared is the one after the trade.
        String bid = price(quote(host.server, "JADE")[9]);
        assertTrue("best bid " + bid, waitFor(host, 5000,
                () -> bid.contentEquals(((TextView) RealtimeScreens.section(host, main, R.id.rt_quote_symbol_bid_1)).getText())));

        // summary: the main index follows the market's moves
        tapSubTab(host, main, "Sum");
        ListView sum = main.findViewById(R.id.rt_sum_listView);
        // First waits until the summary matches the server, so `before` is a level the screen has
        // really shown.
        assertTrue(waitFor(host, 8000, () -> setLevel(sum).equals(price(quote(host.server, ".SET")[0]))));
        String before = setLevel(sum);
        // Ticks up to 20 times until the server's level differs; the loop stops early as soon as
        // it moves.
        for (int i = 0; i < 20 && price(quote(host.server, ".SET")[0]).equals(before); i++) {
            host.server.tick();
        }
        String after = price(quote(host.server, ".SET")[0]);
        assertTrue("the index moved on the server", !after.equals(before));
        assertTrue("SET shows " + after, waitFor(host, 5000, () -> setLevel(sum).equals(after)));
        host.shot(main, "rt-push-sum");
    }

    /**
     * Returns the level of the first expanded index row that is on screen, or "" when none is, so
     * callers' waits simply keep polling.
     */
    private static String setLevel(ListView sum) {
        for (int i = 0; i < sum.getChildCount(); i++) {
            View row = sum.getChildAt(i);
            if (row instanceof SumIndexExpandView) {
                return text(row, R.id.txtIndex);
            }
        }
        return "";
    }
}
