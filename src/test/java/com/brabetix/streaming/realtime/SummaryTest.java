/*
 * Robolectric tests of the market summary tab: index rows, breadth counts, the index's volume
 * chart, expanding a closed index row and opening a futures row. The setup freezes the market,
 * then records a CEDAR trade and runs three server ticks before any test logs in. Each test then
 * logs in, taps the Sum tab and waits on rt_sum_listView until the server's figure shows. It
 * compares the texts with quote() read from the same frozen server. Expanding a row is checked by
 * the view at the tapped position turning into the expanded view class.
 */
package com.brabetix.streaming.realtime;

import static com.brabetix.streaming.realtime.RealtimeScreens.findText;
import static com.brabetix.streaming.realtime.RealtimeScreens.price;
import static com.brabetix.streaming.realtime.RealtimeScreens.quote;
import static com.brabetix.streaming.realtime.RealtimeScreens.tapSubTab;
import static com.brabetix.streaming.realtime.RealtimeScreens.text;
import static com.brabetix.streaming.realtime.RealtimeScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.brabetix.streaming.AppHost;
import com.brabetix.streaming.MainActivity;
import com.brabetix.streaming.realtime.view.SumCollapseView;
import com.brabetix.streaming.realtime.view.SumFutureExpandView;
import com.brabetix.streaming.realtime.view.SumIndexExpandView;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.view.graph.DynamicVolumeChart;
import com.brabetix.streaming.view.graph.chart.DataPoint;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Locale;

/**
 * Market summary: the main index opened with the server's level, change, high and low; the other
 * indices closed until tapped; the TFEX totals.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h900dp")
public class SummaryTest {

    /**
     * The equities counted for the breadth check: the screen's gainer, unchanged and loser counts
     * must equal this list's split, so a symbol the server adds but this array lacks would make
     * the counts differ.
     */
    static final String[] EQUITIES = {"ALPHA", "BRAVO", "CEDAR", "DELTA", "EMBER", "FJORD", "GLINT", "HAVEN", "IVORY", "JADE",
            "KELP", "LUMEN", "ALPHA-W1"};

    private AppHost host;

    @Before
    public void holdMarket() {
        host = new AppHost();
        // Frozen first; tick() below still moves prices, exactly three times, and then nothing
        // changes until the comparisons are done.
        host.server.setMarketMoving(false);
        // a trade two minutes ago opens the day's chart there; a few moves, then the market holds
        // still while the screen is compared with it
        host.server.trade("CEDAR", quote(host.server, "CEDAR")[0], 100, 2);
        for (int i = 0; i < 3; i++) {
            host.server.tick();
        }
    }

    @After
    public void moveMarket() {
        host.server.setMarketMoving(true);
    }

    /**
     * First laid-out row of the given view class, or null; rows scrolled off screen are not
     * children and are not found.
     */
    private static View rowOf(ListView list, Class<?> type) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (type.isInstance(list.getChildAt(i))) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void summaryShowsTheIndicesAndTfexFromTheServer() throws Exception {
        MainActivity main = RealtimeScreens.logIn(host, "demo", "demo1234");
        tapSubTab(host, main, "Sum");
        ListView list = main.findViewById(R.id.rt_sum_listView);
        String set = price(quote(host.server, ".SET")[0]);
        // The index row can appear before its data, so the wait is for its level text to equal the
        // server's.
        assertTrue("SET at " + set, waitFor(host, 10000, () -> {
            View row = rowOf(list, SumIndexExpandView.class);
            return row != null && set.equals(text(row, R.id.txtIndex));
        }));
        View setRow = rowOf(list, SumIndexExpandView.class);
        String[] server = quote(host.server, ".SET");
        double last = Double.parseDouble(server[0]);
        double change = last - Double.parseDouble(server[1]);
        // Signed change with two decimals: 1,502.30 over 1,500.00 gives "+2.30"; a zero change
        // formats as "+0.00" and the screen is expected to show "0.00".
        assertEquals(String.format(Locale.US, "%+.2f", change).replace("+0.00", "0.00"), text(setRow, R.id.txtChg));
        assertEquals(price(server[3]), text(setRow, R.id.txtHigh));
        assertEquals(price(server[4]), text(setRow, R.id.txtLow));
        assertEquals(String.format(Locale.US, "%,d", Long.parseLong(server[5])), text(setRow, R.id.txtVol));
        // Value is shown in millions with two decimals: 1,234,567,890 gives "1,234.57".
        assertEquals(String.format(Locale.US, "%,.2f", Long.parseLong(server[6]) / 1e6), text(setRow, R.id.txtVal));
        // market breadth: the equities above, at and below their prior close
        int up = 0;
        int same = 0;
        int down = 0;
        for (String symbol : EQUITIES) {
            String[] q = quote(host.server, symbol);
            // Double.compare of last against prevClose puts each equity in exactly one of the
            // three counts.
            int cmp = Double.compare(Double.parseDouble(q[0]), Double.parseDouble(q[1]));
            up += cmp > 0 ? 1 : 0;
            same += cmp == 0 ? 1 : 0;
            down += cmp < 0 ? 1 : 0;
        }
        assertEquals(String.valueOf(up), text(setRow, R.id.txtGainer));
        assertEquals(String.valueOf(same), text(setRow, R.id.txtUnchanged));
        assertEquals(String.valueOf(down), text(setRow, R.id.txtLoser));
        // the index's volume chart holds the market's volume in the minutes it traded, with room for its three labels
        DynamicVolumeChart volume = setRow.findViewById(R.id.Vol_graph_view_dynamic);
        // The chart's volumeEntries stays null until it has data, so the test waits before reading
        // it.
        assertTrue(waitFor(host, 5000, () -> volume.chartState.volumeEntries != null));
        long charted = 0;
        for (DataPoint bar : volume.chartState.volumeEntries) {
            charted += bar.timestamp;
        }
        // Field 5 of the index quote is the day's volume.
        assertEquals(Long.parseLong(server[5]), charted);
        host.shot(main, "rt-sum");
        float dp = volume.getResources().getDisplayMetrics().density;
        // The plot must be at least 36 dp tall; density turns dp into pixels, e.g. 36 dp at
        // density 2.0 is 72 px.
        assertTrue(volume.chartState.plotBottom - volume.chartState.plotTop >= 36 * dp);

        // SET50 is closed: a tap opens it with its own level
        View set50 = findText(list, "SET50");
        assertNotNull(set50);
        // findText returns the label inside the row; climbing until the parent is the list gives
        // the row view that getPositionForView accepts.
        while (set50.getParent() != list) {
            set50 = (View) set50.getParent();
        }
        int position = list.getPositionForView(set50);
        // A click through the list, with the adapter's item id, reaches the list's item-click
        // handling as a tap would.
        list.performItemClick(set50, position, list.getAdapter().getItemId(position));
        String level = price(quote(host.server, ".SET50")[0]);
        assertTrue("SET50 opens at " + level, waitFor(host, 5000, () -> {
            // The child index is the adapter position minus the first visible position: position 3
            // with first visible 1 is child 2.
            View row = list.getChildAt(position - list.getFirstVisiblePosition());
            return row instanceof SumIndexExpandView && level.equals(text(row, R.id.txtIndex));
        }));
        host.shot(main, "rt-sum-set50");
    }

    @Test
    public void futuresRowShowsTheSeriesOpenInterest() throws Exception {
        // the stand-in's front-month index futures series
        String series = RealtimeScreens.nextMonthSeries("S50");
        // A trade on the series before log-in; the test then waits for the series name to show in
        // the summary.
        host.server.trade(series, quote(host.server, series)[0], 2);
        MainActivity main = RealtimeScreens.logIn(host, "demo", "demo1234");
        tapSubTab(host, main, "Sum");
        ListView list = main.findViewById(R.id.rt_sum_listView);
        assertTrue(waitFor(host, 10000, () -> findText(list, series) != null));
        View row = findText(list, series);
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        // The position is kept because the row view at it is replaced when it expands.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
        assertTrue(waitFor(host, 5000, () -> {
            View opened = list.getChildAt(position - list.getFirstVisiblePosition());
            return opened instanceof SumFutureExpandView && text(opened, R.id.txtOI).length() > 0;
        }));
        // Field 13 is the trade count; it is used only in the failure message.
        String trades = quote(host.server, series)[13];
        String oi = text(list.getChildAt(position - list.getFirstVisiblePosition()), R.id.txtOI);
        // the stand-in opens every series with an open interest of 1,000 contracts or more
        assertTrue("open interest " + oi + ", not the " + trades + " trades", Long.parseLong(oi.replace(",", "")) >= 1000);
    }
}
