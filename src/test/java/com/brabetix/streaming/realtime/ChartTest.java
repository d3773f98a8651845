/*
 * Exercises the intraday, historical and compare charts against data the server produces. Each
 * test gets a fresh host with the market held, and logs in during setup, so `main` is ready both
 * as a screen and as a Context for a hand-built chart. The quote's small chart is filled from
 * trades injected beforehand, and a click on it opens RealtimeBigChartActivity. That screen swaps
 * to the historical graph for the 1M and 1Y periods. The compare chart is driven through the two
 * symbol inputs on the user's own menu.
 */
package com.brabetix.streaming.realtime;

import static com.brabetix.streaming.realtime.RealtimeScreens.price;
import static com.brabetix.streaming.realtime.RealtimeScreens.quote;
import static com.brabetix.streaming.realtime.RealtimeScreens.text;
import static com.brabetix.streaming.realtime.RealtimeScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ViewSwitcher;

import com.brabetix.r2d2.message.IntradayChart;
import com.brabetix.r2d2.message.IntradayChartData;
import com.brabetix.streaming.AppHost;
import com.brabetix.streaming.MainActivity;
import com.brabetix.streaming.enumerator.OrderFlags;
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
import java.util.List;
import java.util.Locale;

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
        // Logging in during setup makes `main` available to every test, including the one that
        // only needs it as a Context.
        main = RealtimeScreens.logIn(host, "demo", "demo1234");
    }

    @After
    public void moveMarket() {
        host.server.setMarketMoving(true);
    }

    @Test
    public void bigChartShowsIntradayAndHistory() throws Exception {
        String last = quote(host.server, "DELTA")[0];
        // A trade 2% above the last price, then one back at the last price, leaves the quote
        // unchanged but gives the chart earlier points; for example, a last of "50.00" gives a
        // first trade at "51.00".
        host.server.trade("DELTA", String.format(Locale.US, "%.2f", Double.parseDouble(last) * 1.02), 900, 2);
        host.server.trade("DELTA", last, 900);
        RealtimeScreens.openQuote(host, main, "DELTA");
        DynamicLineChart small = (DynamicLineChart) RealtimeScreens.section(host, main, R.id.intraday_chart);
        assertNotNull(small);
        // The small chart fills asynchronously, so the test polls hasData for up to 8 seconds
        // instead of asserting at once.
        assertTrue("the quote's own chart gets its points", waitFor(host, 8000, small::hasData));
        // a line joins normal points: one a minute from the first trade on
        List<IntradayChartData> points = small.chartModel.entries.get(0).valueList;
        // Type 1 marks normal points; at least three are required, and the newest point must be
        // normal, not some other kind of entry.
        assertTrue(points.stream().filter(p -> p.chartDataType == 1).count() >= 3);
        assertEquals(1, points.get(points.size() - 1).chartDataType);
        host.shot(main, "rt-quote-chart");
        small.performClick();
        // follow returns the activity that the click started, waiting up to 3 seconds for it.
        Activity chart = host.follow(3000);
        assertTrue(chart instanceof RealtimeBigChartActivity);

        DynamicLineChart intraday = chart.findViewById(R.id.graph_view);
        assertTrue("intraday points arrive", waitFor(host, 8000, intraday::hasData));
        assertEquals("DELTA", text(chart, R.id.txtSymbol));
        assertTrue(waitFor(host, 5000, () -> text(chart, R.id.txtLast).length() > 0));
        // The big chart's last price must equal the server's current last, formatted as on the
        // other screens.
        assertEquals(price(quote(host.server, "DELTA")[0]), text(chart, R.id.txtLast));
        host.shot(chart, "rt-chart-intraday");

        // one month of daily closes: the historical chart takes the switcher's place
        chart.findViewById(R.id.hist_1m_button).performClick();
        HistoricalAreaGraph history = chart.findViewById(R.id.hist_graph_view);
        assertTrue("daily history arrives", waitFor(host, 8000, () -> history.getData() != null && history.getData().size() > 0));
        // Child 1 of the switcher is the historical graph, which replaces the intraday chart once
        // a period is picked.
        assertEquals(1, ((ViewSwitcher) chart.findViewById(R.id.viewSwitcher)).getDisplayedChild());
        int month = history.getData().size();
        // Daily points for one month fall between 15 and 24, which allows for weekends and
        // holidays without fixing an exact count.
        assertTrue("about a month of trading days: " + month, month >= 15 && month <= 24);

        // a year keeps more days than a month
        chart.findViewById(R.id.hist_1y_button).performClick();
        host.settle(500);
        // Only a 500 ms settle is given here; the year's data must already hold more days than the
        // month's count taken above.
        assertTrue(history.getData().size() > month);
        host.shot(chart, "rt-chart-history");

        chart.findViewById(R.id.close_btn).performClick();
        host.settle(200);
        assertTrue(chart.isFinishing());
        // The activity is finishing, but its views can still be read; the period button stays
        // visible.
        assertEquals(View.VISIBLE, chart.findViewById(R.id.hist_1m_button).getVisibility());
    }

    @Test
    public void intradayChartDrawsPointsWithoutLabel() {
        // points as the parser or the DCA back test leave them when no label is given
        IntradayChart series = new IntradayChart();
        // Three normal points priced 1000 to 1002, with high and low set to match, so the chart
        // has a range to scale to.
        for (int i = 0; i < 3; i++) {
            IntradayChartData point = new IntradayChartData();
            point.chartDataType = 1;
            point.price = 1000 + i;
            series.valueList.add(point);
        }
        // valueCount is set by hand to the list size, so both agree as they would after parsing.
        series.valueCount = series.valueList.size();
        series.high = 1002;
        series.low = 1000;
        series.priceDigit = 2;
        series.spread = 1;
        DynamicLineChart chart = new DynamicLineChart(main);
        chart.setPriceChartData(series);
        // The chart is measured and laid out at 400x200 before drawing; without a size, drawing
        // would not exercise the plotting path. The test passes when draw throws nothing and
        // hasData is true.
        chart.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 400, 200);
        chart.draw(new Canvas(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888)));
        assertTrue(chart.hasData());
    }

    @Test
    public void quoteGraphsShowVolumeByPriceBuySellAndDays() throws Exception {
        String last = quote(host.server, "ALPHA")[0];
        // A trade of 4000 at the unchanged last price gives ALPHA buy and sell volume without
        // moving its price.
        host.server.trade("ALPHA", last, 4000);
        RealtimeScreens.openQuote(host, main, "ALPHA");
        assertTrue(waitFor(host, 8000, () -> text(main, R.id.text_last_price).equals(price(quote(host.server, "ALPHA")[0]))));
        View byPrice = RealtimeScreens.section(host, main, R.id.rt_quote_volume_by_price);
        assertNotNull(byPrice);
        assertTrue("volume by price drawn", waitFor(host, 5000, () -> byPrice.getVisibility() == View.VISIBLE));
        View percent = RealtimeScreens.section(host, main, R.id.rt_quote_symbol_percent_buy_value);
        // Two levels up from the percent label is the container that also holds the buy and sell
        // volume labels.
        View bars = (View) percent.getParent().getParent();
        // the symbol's buy and sell volumes of the day, and the buy share
        String[] server = quote(host.server, "ALPHA");
        // Quote fields 14 and 15 are read here as the day's buy and sell volumes.
        long buy = Long.parseLong(server[14]);
        long sell = Long.parseLong(server[15]);
        DecimalFormat volume = new DecimalFormat("#,##0");
        assertTrue(waitFor(host, 5000, () -> volume.format(buy).equals(text(bars, R.id.rt_quote_symbol_buy_volume_value))));
        assertEquals(volume.format(sell), text(bars, R.id.rt_quote_symbol_sell_volume_value));
        // The buy share is rounded to whole percent; for example, buy 3000 and sell 1000 give 75,
        // so the label reads "Buy 75%".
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
        // BRAVO up 3% two minutes ago, JADE down 2% a minute ago
        host.server.trade("BRAVO", String.format(Locale.US, "%.2f", Double.parseDouble(quote(host.server, "BRAVO")[1]) * 1.03), 300, 2);
        host.server.trade("JADE", String.format(Locale.US, "%.2f", Double.parseDouble(quote(host.server, "JADE")[1]) * 0.98), 300, 1);
        // The user's own menu page comes from the session's customize manager; sub-page 1 of it
        // holds the two compare inputs found below.
        int myMenu = com.brabetix.streaming.session.UserSession.getInstance().customizeManager.getMymenuPosition();
        main.navigateToSubTab(myMenu, 1, false);
        host.settle(800);
        android.widget.AutoCompleteTextView first = main.findViewById(R.id.symbolInput1);
        android.widget.AutoCompleteTextView second = main.findViewById(R.id.symbolInput2);
        first.setText("BRAVO");
        host.settle(300);
        // Enter commits the typed symbol. The settles between setting text and pressing Enter let
        // the input process each step in turn.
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
        // two series on one timeline, each the symbol's change on the day in percent x100
        assertTrue(waitFor(host, 5000, () -> chart.chartModel.entries.size() >= 2
                && "JADE".equals(chart.chartModel.entries.get(1).instrumentId)));
        assertEquals(OrderFlags.FLAG_TWO, chart.chartModel.chartType);
        String[] symbols = {"BRAVO", "JADE"};
        for (int i = 0; i < 2; i++) {
            IntradayChart series = chart.chartModel.entries.get(i);
            assertEquals(symbols[i], series.instrumentId);
            // Both series must have the same number of points, because they share one timeline.
            assertEquals(chart.chartModel.entries.get(0).valueCount, series.valueCount);
            String[] server = quote(host.server, symbols[i]);
            // The change is relative to prevClose and stored times 10,000; for example, last 41.20
            // on prev 40.00 gives 0.03, stored as 300.
            double change = (Double.parseDouble(server[0]) - Double.parseDouble(server[1])) / Double.parseDouble(server[1]);
            assertEquals(Math.round(change * 10_000), series.valueList.get(series.valueCount - 1).price);
            assertEquals(1, series.valueList.get(series.valueCount - 1).chartDataType);
        }
        host.shot(main, "rt-compare-chart");
    }
}
