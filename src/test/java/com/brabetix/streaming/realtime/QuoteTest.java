/*
 * Robolectric tests that drive the quote screen of a logged-in app and compare its text with the
 * broker server's own figures. Each test gets a fresh AppHost whose market logIn freezes, so a
 * quote() read after the screen fills still matches what the screen was sent. moveMarket undoes
 * the freeze afterwards. Tests reach the quote through RealtimeScreens.openQuote, which taps the
 * watch-list row and then the Quote tab. They then either read parts of the quote's RecyclerView
 * through section(), or type a name into the search box and press Enter.
 */
package com.brabetix.streaming.realtime;

import static com.brabetix.streaming.realtime.RealtimeScreens.price;
import static com.brabetix.streaming.realtime.RealtimeScreens.quote;
import static com.brabetix.streaming.realtime.RealtimeScreens.tapSubTab;
import static com.brabetix.streaming.realtime.RealtimeScreens.text;
import static com.brabetix.streaming.realtime.RealtimeScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabetix.streaming.AppHost;
import com.brabetix.streaming.MainActivity;
import com.brabetix.streaming.tns.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Locale;

/**
 * The quote of one symbol: picked from the watch list, it shows the server's last price, its five
 * bids and offers and its trades; another symbol comes through the search box, and a name the
 * catalog does not know is refused.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h900dp")
public class QuoteTest {

    private AppHost host;
    private MainActivity main;

    @Before
    public void logIn() {
        // A new host for each test, so trades made by one test are not seen by another.
        host = new AppHost();
        // Frozen before logging in so the prices the screen loads stay equal to later quote()
        // reads; a tick in between would break every comparison below.
        host.server.setMarketMoving(false);
        main = RealtimeScreens.logIn(host, "demo", "demo1234");
    }

    @After
    public void moveMarket() {
        // Undoes the freeze set in logIn.
        host.server.setMarketMoving(true);
    }

    @Test
    public void quoteShowsPriceDepthAndTrades() throws Exception {
        // a trade now, a tick over the previous close, so the symbol's trade list has a known entry
        // and its price a change
        String last = new BigDecimal(quote(host.server, "BRAVO")[1]).add(new BigDecimal("0.50")).toPlainString();
        // With a prevClose of 10.00 this trade is at 10.50, so the change line checked below reads
        // "+0.50 (+5.00%)".
        host.server.trade("BRAVO", last, 700);
        RealtimeScreens.openQuote(host, main, "BRAVO");
        // waitFor returns false on timeout, so an empty price field after 8 s fails here with this
        // message instead of in a later comparison with an empty string.
        assertTrue("the quote shows the symbol's last price", waitFor(host, 8000,
                () -> text(main, R.id.text_last_price).length() > 0));
        // Read once the screen has filled, from the same frozen state; indices follow quote()'s
        // field order: 0 last, 1 prevClose, 9 bid1, 10 bidVol1, 11 ask1, 12 askVol1.
        String[] server = quote(host.server, "BRAVO");
        assertTrue(text(main, R.id.text_symbol).startsWith("BRAVO"));
        assertEquals(price(server[0]), text(main, R.id.text_last_price));
        // Change is last minus prevClose, and the percentage is taken over prevClose; the "+" in
        // the format is literal, so this expectation only fits a rise, which the trade above
        // ensures.
        double change = Double.parseDouble(server[0]) - Double.parseDouble(server[1]);
        assertEquals(String.format(Locale.US, "+%.2f (+%.2f%%)", change, change * 100 / Double.parseDouble(server[1])),
                text(main, R.id.text_percent_change));

        // depth: best bid and offer with their volumes
        TextView bid1 = (TextView) RealtimeScreens.section(host, main, R.id.rt_quote_symbol_bid_1);
        assertNotNull(bid1);
        // The offer and both volume views sit in the same ladder, two levels above the bid view,
        // so they are found from there without scrolling again.
        View ladder = (View) bid1.getParent().getParent();
        assertEquals(price(server[9]), bid1.getText().toString());
        assertEquals(price(server[11]), text(ladder, R.id.rt_quote_symbol_offer_1));
        // Volumes are written with grouping and no decimals, e.g. 12500 gives "12,500".
        DecimalFormat volume = new DecimalFormat("#,##0");
        assertEquals(volume.format(Long.parseLong(server[10])), text(ladder, R.id.rt_quote_symbol_bid_volume_1));
        assertEquals(volume.format(Long.parseLong(server[12])), text(ladder, R.id.rt_quote_symbol_offer_volume_1));

        // trades: the one made above is in the symbol's list
        ListView trades = (ListView) RealtimeScreens.section(host, main, R.id.lv_tk_qt);
        assertNotNull(trades);
        // Polls only the trade rows that are currently laid out, until one shows quantity "700"
        // and the trade price formatted as the screen writes it.
        assertTrue("the trade of 700 at " + last + " is listed", waitFor(host, 5000, () -> {
            for (int i = 0; i < trades.getChildCount(); i++) {
                View row = trades.getChildAt(i);
                if ("700".contentEquals(((TextView) row.findViewById(R.id.rt_tk_qt_qty)).getText())
                        && price(last).contentEquals(((TextView) row.findViewById(R.id.rt_tk_qt_px)).getText())) {
                    return true;
                }
            }
            return false;
        }));
        ((RecyclerView) main.findViewById(R.id.recycler_quote_detail)).scrollToPosition(0);
        host.settle(300);
        host.shot(main, "rt-quote");
    }

    @Test
    public void searchLoadsAnotherSymbolAndRefusesAnUnknownOne() throws Exception {
        // Starts on BRAVO, so the switch to JADE shows as a change of the symbol field.
        RealtimeScreens.openQuote(host, main, "BRAVO");
        TextView search = main.findViewById(R.id.act_search_input);
        search.setText("JADE");
        // Only ACTION_DOWN of Enter is dispatched to submit the typed name.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        String jade = price(quote(host.server, "JADE")[0]);
        // Both symbol and price must match, since the symbol label can change before JADE's price
        // arrives.
        assertTrue("JADE's last price " + jade, waitFor(host, 8000, () -> text(main, R.id.text_symbol).startsWith("JADE")
                && text(main, R.id.text_last_price).equals(jade)));

        // a name no list holds: the suggestions are empty, so the text stays, and the screen says so
        search.setText("NOSUCH");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // A fixed pause, then the most recently shown alert is read; its message is compared too,
        // so an unrelated dialog would not pass.
        host.settle(300);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("an alert says the symbol is unknown", alert);
        assertEquals(main.getString(R.string.quote_symbol_not_found),
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        // A refused name leaves the screen on the last symbol it loaded.
        assertTrue("the quote stays on JADE", text(main, R.id.text_symbol).startsWith("JADE"));
    }

    @Test
    public void futuresVolumeByDateShowsTheSeriesPriceDigits() throws Exception {
        // the stand-in's front-month index futures series; its prices have two digits
        String series = RealtimeScreens.nextMonthSeries("S50");
        RealtimeScreens.openQuote(host, main, "BRAVO");
        TextView search = main.findViewById(R.id.act_search_input);
        search.setText(series);
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertTrue(waitFor(host, 8000, () -> text(main, R.id.text_symbol).startsWith(series)));
        // the latest day's settlement is the series' previous close
        String settle = price(quote(host.server, series)[1]);
        // The close view can exist before its text arrives, so the wait needs non-empty text, and
        // section() is called again on each poll because scrolling can rebind views.
        assertTrue(waitFor(host, 8000, () -> {
            View close = RealtimeScreens.section(host, main, R.id.rt_quote_hisbydate_close);
            return close != null && ((TextView) close).getText().length() > 0;
        }));
        // Looked up again instead of reusing the view from the wait, because the RecyclerView may
        // have recycled that holder.
        assertEquals(settle, ((TextView) RealtimeScreens.section(host, main, R.id.rt_quote_hisbydate_close)).getText().toString());
    }
}
