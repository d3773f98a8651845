/*
 * Walks the news and stock-summary alert criteria pages, 8 and 9, which are reached from the
 * notification settings on page 7. Rows are added and each symbol is chosen in the
 * SymbolSelectorActivity taken with host.follow. The criteria are saved, and a second log-in reads
 * them back from the server's copy. The private helpers share one lookup: row finds a symbol's
 * index in the selector's list, pick clicks it, and offers only tests for it. All three fail at
 * once if the followed activity is not the selector.
 */
package com.brabetix.streaming.mymenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabetix.streaming.AppHost;
import com.brabetix.streaming.MainActivity;
import com.brabetix.streaming.notification.sense.SenseNotificationManager;
import com.brabetix.streaming.popupactivity.SymbolSelectorActivity;
import com.brabetix.streaming.tns.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** News and stock-summary alert criteria: symbols picked, saved to the broker, read back at the next log-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class NotiCriteriaTest {

    @Test
    public void newsAndStockSummaryCriteriaSavedAndReadBack() {
        AppHost host = new AppHost();
        host.server.addUser("mmcrit", "crit1234", "121212");
        host.server.addEquityAccount("mmcrit", "0700901", "CASH_BALANCE", 100000, 0);
        // openSettings logs in and lands on page 7, so the same path serves both the first pass
        // and the read-back after the next log-in.
        MainActivity main = openSettings(host);

        // news: a symbol per row; a symbol already chosen is not offered again
        MyMenuScreens.tap(host, MyMenuScreens.page(main, 7).getView().findViewById(R.id.noti_news_alert_layout));
        assertEquals(8, MyMenuScreens.currentPage(main));
        View criteria = MyMenuScreens.page(main, 8).getView();
        ViewGroup news = criteria.findViewById(R.id.noti_news_criteria_list);
        MyMenuScreens.tap(host, criteria.findViewById(R.id.noti_add_news_criteria));
        // Each row's second symbol view opens the selector, which is then taken with host.follow.
        MyMenuScreens.tap(host, news.getChildAt(0).findViewById(R.id.noti_news_symbol_txt_2));
        Activity selector = host.follow(3000);
        pick(selector, "DELTA");
        host.returnTo(selector);
        assertEquals("DELTA", text(news.getChildAt(0), R.id.noti_news_symbol_txt));
        MyMenuScreens.tap(host, criteria.findViewById(R.id.noti_add_news_criteria));
        MyMenuScreens.tap(host, news.getChildAt(1).findViewById(R.id.noti_news_symbol_txt_2));
        selector = host.follow(3000);
        // The selector for the second row must leave out DELTA, already chosen in the first row,
        // while still listing other symbols such as EMBER.
        assertFalse(offers(selector, "DELTA"));
        assertTrue(offers(selector, "EMBER"));
        // Backing out without a pick leaves the second row's symbol empty, which the read-back
        // below relies on.
        selector.onBackPressed();
        host.returnTo(selector);
        assertEquals("", text(news.getChildAt(1), R.id.noti_news_symbol_txt));
        MyMenuScreens.tap(host, criteria.findViewById(R.id.noti_setting_save));
        // Saving returns to the settings page, and the test waits for page 7 before tapping the
        // next row.
        MyMenuScreens.untilPage(host, main, 7);

        // stock summary: a row added, its symbol picked, saved
        MyMenuScreens.tap(host, MyMenuScreens.page(main, 7).getView().findViewById(R.id.noti_stock_summary_criteria_layout));
        assertEquals(9, MyMenuScreens.currentPage(main));
        RecyclerView summary = MyMenuScreens.page(main, 9).getView().findViewById(R.id.recycler_stock_summary_criteria);
        // Tapping the adapter's last position adds a row; the test then edits position 1.
        MyMenuScreens.tap(host, summary.findViewHolderForAdapterPosition(summary.getAdapter().getItemCount() - 1).itemView);
        MyMenuScreens.tap(host, summary.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.edit_symbol));
        selector = host.follow(3000);
        pick(selector, "GLINT");
        // This selector hands its pick back through returnResult, unlike the news rows, which use
        // returnTo.
        host.returnResult(selector);
        assertEquals("GLINT", text(summary.findViewHolderForAdapterPosition(1).itemView, R.id.edit_symbol));
        MyMenuScreens.tap(host, MyMenuScreens.page(main, 9).getView().findViewById(R.id.noti_setting_save));
        MyMenuScreens.untilPage(host, main, 7);

        // the next log-in shows both from the broker's copy
        main = openSettings(host);
        MyMenuScreens.tap(host, MyMenuScreens.page(main, 7).getView().findViewById(R.id.noti_news_alert_layout));
        news = MyMenuScreens.page(main, 8).getView().findViewById(R.id.noti_news_criteria_list);
        // Only one news row comes back, because the second row, saved with no symbol, is not kept
        // by the round trip.
        assertEquals(1, news.getChildCount());
        assertEquals("DELTA", text(news.getChildAt(0), R.id.noti_news_symbol_txt));
        // Back from page 8 returns to the settings page, so the stock summary row can be opened.
        MyMenuScreens.tap(host, MyMenuScreens.page(main, 8).getView().findViewById(R.id.button_back));
        MyMenuScreens.tap(host, MyMenuScreens.page(main, 7).getView().findViewById(R.id.noti_stock_summary_criteria_layout));
        summary = MyMenuScreens.page(main, 9).getView().findViewById(R.id.recycler_stock_summary_criteria);
        // After the read-back, the symbol is checked in txt_symbol rather than in edit_symbol.
        assertEquals("GLINT", text(summary.findViewHolderForAdapterPosition(1).itemView, R.id.txt_symbol));
    }

    private static MainActivity openSettings(AppHost host) {
        MainActivity main = MyMenuScreens.openMyMenu(host, "mmcrit", "crit1234");
        MyMenuScreens.tapMenu(host, main, SenseNotificationManager.getSettingsTitle(main.getResources()));
        assertEquals(7, MyMenuScreens.currentPage(main));
        return main;
    }

    private static void pick(Activity selector, String symbol) {
        ListView symbols = selector.findViewById(R.id.all_symbol_listview);
        int at = row(selector, symbol);
        assertTrue("no " + symbol + " in the symbol list", at >= 0);
        // The click passes no row view and uses the index as both position and id.
        symbols.performItemClick(null, at, at);
    }

    private static boolean offers(Activity selector, String symbol) {
        return row(selector, symbol) >= 0;
    }

    /**
     * Asserts first that the activity is the symbol selector, then compares each adapter item's
     * string form with the symbol; returns the first matching index, or -1 when the symbol is
     * absent.
     */
    private static int row(Activity selector, String symbol) {
        assertTrue(selector instanceof SymbolSelectorActivity);
        ListView symbols = selector.findViewById(R.id.all_symbol_listview);
        for (int i = 0; i < symbols.getAdapter().getCount(); i++) {
            if (symbol.equals(String.valueOf(symbols.getAdapter().getItem(i)))) {
                return i;
            }
        }
        return -1;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
