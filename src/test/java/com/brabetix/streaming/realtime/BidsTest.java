/*
 * Checks the Bids sub-tab against the server's own quote for BRAVO. Setup freezes the market, so
 * the figures read from the server after the list fills are the ones the row was drawn from;
 * teardown lets it move again. The test logs in, opens Bids and waits for the first row's best
 * offer. It then compares the last price and level one of the depth with quote fields 0 and 9 to
 * 12, and toggles "5 Bids" and "3 Bids" to show and hide the extra rows.
 */
package com.brabetix.streaming.realtime;

import static com.brabetix.streaming.realtime.RealtimeScreens.price;
import static com.brabetix.streaming.realtime.RealtimeScreens.quote;
import static com.brabetix.streaming.realtime.RealtimeScreens.tapSubTab;
import static com.brabetix.streaming.realtime.RealtimeScreens.text;
import static com.brabetix.streaming.realtime.RealtimeScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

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

import java.text.DecimalFormat;

/**
 * Bids: each symbol of the current list with its last price and the market depth (best bids and
 * offers with volumes) as the server holds it; three levels, or five after "5 Bids".
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h900dp")
public class BidsTest {

    private AppHost host;

    @Before
    public void holdMarket() {
        host = new AppHost();
        // With the market held, a quote read after the list fills cannot have ticked past what the
        // row shows, so the exact-equality checks below hold.
        host.server.setMarketMoving(false);
    }

    @After
    public void moveMarket() {
        // Turns market movement back on, undoing the hold made in setup.
        host.server.setMarketMoving(true);
    }

    @Test
    public void bidsShowEachSymbolsDepthFromTheServer() throws Exception {
        MainActivity main = RealtimeScreens.logIn(host, "demo", "demo1234");
        tapSubTab(host, main, "Bids");
        ListView list = main.findViewById(R.id.bids_listview);
        // Waits on level one's offer price, not only on a row existing, because a row can be shown
        // before its depth is filled; the timeout is 10 seconds of app time.
        assertTrue("the first symbol's depth arrives", waitFor(host, 10000,
                () -> list.getChildCount() > 0 && ((BidOfferListItem) list.getChildAt(0)).offerPxs[0].getText().length() > 0));
        assertEquals("My Favourite", text(main, R.id.bids_menu));

        // Row 0 is expected to be BRAVO, the first symbol of the "My Favourite" list checked just
        // above.
        BidOfferListItem bravo = (BidOfferListItem) list.getChildAt(0);
        assertTrue(bravo.symbol.getText().toString().startsWith("BRAVO"));
        String[] server = quote(host.server, "BRAVO");
        // Volumes are shown grouped, with no decimals; for example 12345 becomes "12,345".
        DecimalFormat volume = new DecimalFormat("#,##0");
        assertEquals(price(server[0]), bravo.px.getText().toString());
        assertEquals(price(server[9]), bravo.bidPxs[0].getText().toString());
        assertEquals(volume.format(Long.parseLong(server[10])), bravo.bidQtys[0].getText().toString());
        assertEquals(price(server[11]), bravo.offerPxs[0].getText().toString());
        assertEquals(volume.format(Long.parseLong(server[12])), bravo.offerQtys[0].getText().toString());

        // three levels at first; "5 Bids" shows levels four and five, "3 Bids" hides them again
        assertEquals(View.GONE, bravo.findViewById(R.id.bids_row4).getVisibility());
        main.findViewById(R.id.bids_5bids).performClick();
        host.settle(500);
        // Row 0 is fetched again after the toggle, because the list may have rebuilt its item
        // views and the old reference could be detached.
        bravo = (BidOfferListItem) list.getChildAt(0);
        assertEquals(View.VISIBLE, bravo.findViewById(R.id.bids_row5).getVisibility());
        assertTrue(bravo.bidPxs[4].getText().length() > 0);
        host.shot(main, "rt-bids-5");
        main.findViewById(R.id.bids_3bids).performClick();
        host.settle(500);
        // The row is read fresh again here for the same reason: after "3 Bids" the item may be a
        // new view.
        assertEquals(View.GONE, ((BidOfferListItem) list.getChildAt(0)).findViewById(R.id.bids_row4).getVisibility());
    }
}
