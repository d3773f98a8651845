/*
 * A Robolectric test of the ticker tab. After log-in with a frozen market, it makes equity trades
 * and one futures trade on the server and polls the two ticker lists until each trade shows.
 * listed() matches a row on symbol, side, volume and price together, using the eq or dv view ids
 * of the list it scans. Each expected volume and price is first formatted as the screen writes it.
 */
package com.brabetix.streaming.realtime;

import static com.brabetix.streaming.realtime.RealtimeScreens.price;
import static com.brabetix.streaming.realtime.RealtimeScreens.quote;
import static com.brabetix.streaming.realtime.RealtimeScreens.tapSubTab;
import static com.brabetix.streaming.realtime.RealtimeScreens.waitFor;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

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

import java.util.Locale;

/**
 * The market ticker: trades made on the server appear as they happen, equity trades in the upper
 * list and derivatives trades in the lower one, with symbol, side, volume and price.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h900dp")
public class TickerTest {

    private AppHost host;

    @Before
    public void holdMarket() {
        host = new AppHost();
        // Frozen so the last price that quote() returns, used as each trade's price, stays fixed
        // between the trade and its check.
        host.server.setMarketMoving(false);
    }

    @After
    public void moveMarket() {
        host.server.setMarketMoving(true);
    }

    /** Whether a row of the list shows symbol, side, volume and price. */
    private static boolean listed(ListView list, String prefix, String symbol, String side, String volume, String price) {
        // Any prefix other than "eq" selects the derivatives ids.
        int symbolId = "eq".equals(prefix) ? R.id.rt_tk_eq_symbol : R.id.rt_tk_dv_symbol;
        int sideId = "eq".equals(prefix) ? R.id.rt_tk_eq_buysell : R.id.rt_tk_dv_buysell;
        int qtyId = "eq".equals(prefix) ? R.id.rt_tk_eq_qty : R.id.rt_tk_dv_qty;
        int pxId = "eq".equals(prefix) ? R.id.rt_tk_eq_px : R.id.rt_tk_dv_px;
        // Only rows that are currently laid out are scanned, so a trade pushed below the visible
        // part would not be found.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (symbol.contentEquals(((TextView) row.findViewById(symbolId)).getText())
                    && side.contentEquals(((TextView) row.findViewById(sideId)).getText())
                    && volume.contentEquals(((TextView) row.findViewById(qtyId)).getText())
                    && price.contentEquals(((TextView) row.findViewById(pxId)).getText())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void tradesAppearInTheTickerAsTheyHappen() throws Exception {
        MainActivity main = RealtimeScreens.logIn(host, "demo", "demo1234");
        tapSubTab(host, main, "Ticker");
        // A pause after the tab opens so both lists are in place before the trades start.
        host.settle(1000);
        ListView equities = main.findViewById(R.id.lv_tk_eq);
        ListView derivatives = main.findViewById(R.id.lv_tk_dv);

        // a burst of equity trades: every one of them is listed (a buy at or above the last price)
        String[] symbols = {"DELTA", "GLINT", "KELP", "JADE", "CEDAR", "EMBER", "FJORD", "HAVEN"};
        String[] prices = new String[symbols.length];
        for (int i = 0; i < symbols.length; i++) {
            prices[i] = quote(host.server, symbols[i])[0];
            // Each symbol trades a different volume, 1300 for the first up to 2000 for the eighth,
            // so rows also differ by volume.
            host.server.trade(symbols[i], prices[i], 1300 + i * 100);
        }
        for (int i = 0; i < symbols.length; i++) {
            String symbol = symbols[i];
            // Grouped as the screen writes it: 1300 gives "1,300".
            String volume = String.format(Locale.US, "%,d", 1300 + i * 100);
            String px = price(prices[i]);
            // Side "B" is expected for every trade, matched as exact text.
            assertTrue(symbol + " " + volume + " at " + px, waitFor(host, 5000, () -> listed(equities, "eq", symbol, "B", volume, px)));
        }

        // a derivatives trade: the single-stock future of the next month
        String future = RealtimeScreens.nextMonthSeries("DELTA");
        String futurePrice = quote(host.server, future)[0];
        host.server.trade(future, futurePrice, 12);
        assertTrue(future + " in the derivatives ticker", waitFor(host, 5000,
                () -> listed(derivatives, "dv", future, "B", "12", price(futurePrice))));
        host.shot(main, "rt-ticker");
    }
}
