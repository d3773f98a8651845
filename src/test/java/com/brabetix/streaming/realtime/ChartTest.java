package com.brabetix.streaming.realtime;

import static com.brabetix.streaming.realtime.RealtimeScreens.price;
import static com.brabetix.streaming.realtime.RealtimeScreens.quote;
import static com.brabetix.streaming.realtime.RealtimeScreens.text;
import static com.brabetix.streaming.realtime.RealtimeScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ViewSwitcher;

import com.brabetix.streaming.AppHost;
import com.brabetix.streaming.MainActivity;
import com.brabetix.streaming.popupactivity.RealtimeBigChartActivity;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.view.graph.DynamicLineChart;
import com.brabetix.streaming.view.graph.HistoricalAreaGraph;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.text.DecimalFormat;

/**
 * Charts: the quote's intraday chart opens the big chart, which draws the symbol's intraday
 * points and, for a period, its daily history from the server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h900dp")
public class ChartTest {

    private AppHost host;
    private MainActivity main;

    @Before
    public void logIn() {
        host = new AppHost();
        host.server.setMarketMoving(false);
        main = RealtimeScreens.logIn(host, "demo", "demo1234");
    }

    @After
    public void moveMarket() {
        host.server.setMarketMoving(true);
    }

    @Test
    public void bigChartShowsIntradayAndHistory() throws Exception {
        host.server.trade("DELTA", quote(host.server, "DELTA")[0], 900);
        RealtimeScreens.openQuote(host, main, "DELTA");
        DynamicLineChart small = (DynamicLineChart) RealtimeScreens.section(host, main, R.id.intraday_chart);
        assertNotNull(small);
        assertTrue("the quote's own chart gets its points", waitFor(host, 8000, small::hasData));
        small.performClick();
        Activity chart = host.follow(3000);
        assertTrue(chart instanceof RealtimeBigChartActivity);

        DynamicLineChart intraday = chart.findViewById(R.id.graph_view);
        assertTrue("intraday points arrive", waitFor(host, 8000, intraday::hasData));
        assertEquals("DELTA", text(chart, R.id.txtSymbol));
        assertTrue(waitFor(host, 5000, () -> text(chart, R.id.txtLast).length() > 0));
        assertEquals(price(quote(host.server, "DELTA")[0]), text(chart, R.id.txtLast));
        host.shot(chart, "rt-chart-intraday");

        // one month of daily closes: the historical chart takes the switcher's place
        chart.findViewById(R.id.hist_1m_button).performClick();
        HistoricalAreaGraph history = chart.findViewById(R.id.hist_graph_view);
        assertTrue("daily history arrives", waitFor(host, 8000, () -> history.getData() != null && history.getData().size() > 0));
        assertEquals(1, ((ViewSwitcher) chart.findViewById(R.id.viewSwitcher)).getDisplayedChild());
        int month = history.getData().size();
        assertTrue("about a month of trading days: " + month, month >= 15 && month <= 24);

        // a year keeps more days than a month
        chart.findViewById(R.id.hist_1y_button).performClick();
        host.settle(500);
        assertTrue(history.getData().size() > month);
        host.shot(chart, "rt-chart-history");

        chart.findViewById(R.id.close_btn).performClick();
        host.settle(200);
        assertTrue(chart.isFinishing());
        assertEquals(View.VISIBLE, chart.findViewById(R.id.hist_1m_button).getVisibility());
    }

    @Test
    public void quoteGraphsShowVolumeByPriceBuySellAndDays() throws Exception {
        String last = quote(host.server, "ALPHA")[0];
        host.server.trade("ALPHA", last, 4000);
        RealtimeScreens.openQuote(host, main, "ALPHA");
        assertTrue(waitFor(host, 8000, () -> text(main, R.id.text_last_price).equals(price(quote(host.server, "ALPHA")[0]))));
        View byPrice = RealtimeScreens.section(host, main, R.id.rt_quote_volume_by_price);
        assertNotNull(byPrice);
        assertTrue("volume by price drawn", waitFor(host, 5000, () -> byPrice.getVisibility() == View.VISIBLE));
        View percent = RealtimeScreens.section(host, main, R.id.rt_quote_symbol_percent_buy_value);
        View bars = (View) percent.getParent().getParent();
        // the symbol's buy and sell volumes of the day, and the buy share
        String[] server = quote(host.server, "ALPHA");
        long buy = Long.parseLong(server[14]);
        long sell = Long.parseLong(server[15]);
        DecimalFormat volume = new DecimalFormat("#,##0");
        assertTrue(waitFor(host, 5000, () -> volume.format(buy).equals(text(bars, R.id.rt_quote_symbol_buy_volume_value))));
        assertEquals(volume.format(sell), text(bars, R.id.rt_quote_symbol_sell_volume_value));
        assertEquals("Buy " + Math.round(buy * 100.0 / (buy + sell)) + "%", text(bars, R.id.rt_quote_symbol_percent_buy_value));
        View day = RealtimeScreens.section(host, main, R.id.rt_quote_hisbydate_date);
        assertNotNull("days listed", day);
        View dayRow = (View) day.getParent();
        // the days before today, newest first, with their closing prices
        assertTrue(text(dayRow, R.id.rt_quote_hisbydate_date).matches("\\d\\d/\\d\\d/\\d{4}"));
        assertTrue(text(dayRow, R.id.rt_quote_hisbydate_close).matches("[\\d,]+\\.\\d\\d"));
        host.shot(main, "rt-quote-graphs");
    }

    @Test
    public void compareChartDrawsTwoSymbols() throws Exception {
        host.server.trade("BRAVO", quote(host.server, "BRAVO")[0], 300);
        host.server.trade("JADE", quote(host.server, "JADE")[0], 300);
        int myMenu = com.brabetix.streaming.session.UserSession.getInstance().customizeManager.getMymenuPosition();
        main.navigateToSubTab(myMenu, 1, false);
        host.settle(800);
        android.widget.AutoCompleteTextView first = main.findViewById(R.id.symbolInput1);
        android.widget.AutoCompleteTextView second = main.findViewById(R.id.symbolInput2);
        first.setText("BRAVO");
        host.settle(300);
        first.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
        host.settle(300);
        second.setText("JADE");
        host.settle(300);
        second.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
        DynamicLineChart chart = main.findViewById(R.id.comparechart);
        assertTrue("both symbols' points arrive", waitFor(host, 8000, chart::hasData));
        assertTrue(waitFor(host, 5000, () -> price(quote(host.server, "BRAVO")[0]).equals(text(main, R.id.snap_price_1))
                && price(quote(host.server, "JADE")[0]).equals(text(main, R.id.snap_price_2))));
        assertEquals("BRAVO", text(main, R.id.snap_symbol_1));
        assertEquals("JADE", text(main, R.id.snap_symbol_2));
        host.shot(main, "rt-compare-chart");
    }
}
