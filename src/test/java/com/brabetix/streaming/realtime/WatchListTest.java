/*
 * Robolectric tests of the watch tab and its popup screens: favourite rows against server prices,
 * edit mode (add, delete, reorder, save), the category picker and the filter, the derivatives
 * portfolio callback, and the duplicate and size limits of a favourite. Each test builds a fresh
 * AppHost with the market frozen, logs in as the demo user or a newly added one, and opens the
 * list with openWatch. openWatch waits until the first row shows a price. A popup is reached with
 * host.follow after a click and left with host.returnTo, and then the main list is read again.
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

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.brabetix.r2d2.request.WebRequest;
import com.brabetix.streaming.AppHost;
import com.brabetix.streaming.MainActivity;
import com.brabetix.streaming.popupactivity.CategoryListActivity;
import com.brabetix.streaming.popupactivity.FilterListActivity;
import com.brabetix.streaming.popupactivity.SymbolSelectorActivity;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.view.ShareablePagerAdapter;
import com.brabetix.streaming.view.StreamingMainTabFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * Watch list and favourites: the rows of a favourite list with the server's prices; editing a
 * favourite (add through the symbol selector, delete, reorder, save); picking another list in
 * the category picker; narrowing a list with the filter.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h900dp")
public class WatchListTest {

    private AppHost host;

    @Before
    public void holdMarket() {
        host = new AppHost();
        // the screens are compared with the server's figures: the market holds still meanwhile
        host.server.setMarketMoving(false);
    }

    @After
    public void moveMarket() {
        host.server.setMarketMoving(true);
    }

    /**
     * Waits for a row and its price text both, since rows can be laid out before quotes arrive;
     * after 10 s the test fails.
     */
    private ListView openWatch(MainActivity main) {
        tapSubTab(host, main, "Watch");
        ListView list = main.findViewById(R.id.rt_watch_listView);
        assertTrue("the watch list shows its rows with prices", waitFor(host, 10000,
                () -> list.getChildCount() > 0 && ((WatchListItem) list.getChildAt(0)).px.getText().length() > 0));
        return list;
    }

    /**
     * Visible rows only, top to bottom; a list taller than the screen gives fewer symbols than its
     * adapter holds.
     */
    private static List<String> rowSymbols(ListView list) {
        List<String> symbols = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            symbols.add(((WatchListItem) list.getChildAt(i)).symbolEdit.getText().toString());
        }
        return symbols;
    }

    @Test
    public void favouriteRowsShowTheServersPrices() throws Exception {
        MainActivity main = RealtimeScreens.logIn(host, "demo", "demo1234");
        ListView list = openWatch(main);
        assertEquals("My Favourite", text(main, R.id.rt_watch_symbol_category));
        // Rows fill in one at a time, so the fifth row's price is waited for as well.
        assertTrue(waitFor(host, 5000, () -> list.getChildCount() == 5
                && ((WatchListItem) list.getChildAt(4)).px.getText().length() > 0));
        assertEquals(Arrays.asList("BRAVO", "DELTA", "GLINT", "JADE", "ALPHA"), rowSymbols(list));
        for (int i = 0; i < list.getChildCount(); i++) {
            WatchListItem row = (WatchListItem) list.getChildAt(i);
            String[] server = quote(host.server, row.symbolEdit.getText().toString());
            // Each row's last must equal the server's, written as the screens do: 1234.5 gives
            // "1,234.50".
            assertEquals(row.symbolEdit.getText() + " last", price(server[0]), row.px.getText().toString());
        }
        host.shot(main, "rt-watch-favourite");

        // the column headers cycle the figures beside the price: change, then bid / offer
        main.findViewById(R.id.chg_pChg_header).performClick();
        host.settle(300);
        WatchListItem first = (WatchListItem) list.getChildAt(0);
        assertEquals(View.VISIBLE, first.bid.getVisibility());
        assertEquals(View.GONE, first.change.getVisibility());
        String[] bravo = quote(host.server, "BRAVO");
        assertEquals("best bid", price(bravo[9]), first.bid.getText().toString());
        assertEquals("best offer", price(bravo[11]), first.offer.getText().toString());
    }

    @Test
    public void editAddsDeletesReordersAndSavesTheFavourite() throws Exception {
        // A separate user with one favourite, "Mine", of three symbols, so the edits leave the
        // demo user's list as it was.
        host.server.addUser("rtwatch", "watch1234", "1357");
        host.server.addEquityAccount("rtwatch", "0880001", "CASH_BALANCE", 100000, 0);
        host.server.setFavourite("rtwatch", "Mine", "BRAVO", "DELTA", "GLINT");
        MainActivity main = RealtimeScreens.logIn(host, "rtwatch", "watch1234");
        ListView list = openWatch(main);
        assertEquals("Mine", text(main, R.id.rt_watch_symbol_category));
        assertEquals(Arrays.asList("BRAVO", "DELTA", "GLINT"), rowSymbols(list));

        // Entering edit mode shows the Add and Done buttons checked below.
        main.findViewById(R.id.rt_watch_edit).performClick();
        host.settle(300);
        assertEquals(View.VISIBLE, main.findViewById(R.id.rt_watch_add).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rt_watch_done).getVisibility());

        // add: the symbol selector, typed prefix, Enter takes the first match
        main.findViewById(R.id.rt_watch_add).performClick();
        // follow returns the activity the click started, waiting up to 3 s.
        Activity selector = host.follow(3000);
        assertTrue(selector instanceof SymbolSelectorActivity);
        TextView search = selector.findViewById(R.id.symbol_search);
        // "CED" matches CEDAR; the Enter below takes the first match and closes the selector.
        search.setText("CED");
        host.settle(200);
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        host.settle(200);
        // The selector must be finishing on its own before the test goes back to the main screen.
        assertTrue(selector.isFinishing());
        host.returnTo(selector);
        host.settle(500);
        // The added symbol goes to the end of the list.
        assertEquals(Arrays.asList("BRAVO", "DELTA", "GLINT", "CEDAR"), rowSymbols(list));

        // delete DELTA: the delete mark asks, the confirm deletes
        WatchListItem delta = (WatchListItem) list.getChildAt(1);
        delta.deleteSymbol.performClick();
        host.settle(200);
        // Read again after the click, because the list can rebind its rows and leave the old
        // reference pointing at another row.
        delta = (WatchListItem) list.getChildAt(1);
        assertEquals(View.VISIBLE, delta.deleteSymbolConfirm.getVisibility());
        delta.deleteSymbolConfirm.performClick();
        // The delete completes later, so the test waits until three rows remain.
        assertTrue(waitFor(host, 10000, () -> list.getChildCount() == 3));
        assertEquals(Arrays.asList("BRAVO", "GLINT", "CEDAR"), rowSymbols(list));

        // reorder: dragging a row swaps it with its neighbour in the list's adapter
        ((WatchListItem) list.getChildAt(0)).operateListener.adapter.swapItems(0, 1);
        host.settle(300);
        assertEquals(Arrays.asList("GLINT", "BRAVO", "CEDAR"), rowSymbols(list));

        // done: saved on the server, and the rows come back with their prices
        main.findViewById(R.id.rt_watch_done).performClick();
        // The server holds a favourite as its name, "|", and the symbols joined with "^" in list
        // order, so this checks the order as well as the members.
        assertTrue("saved", waitFor(host, 5000, () -> host.server.favourites("rtwatch").contains("Mine|GLINT^BRAVO^CEDAR")));
        // After the save the rows reload, so the last row's price is waited for.
        assertTrue(waitFor(host, 5000, () -> list.getChildCount() == 3 && ((WatchListItem) list.getChildAt(2)).px.getText().length() > 0));
        assertEquals(Arrays.asList("GLINT", "BRAVO", "CEDAR"), rowSymbols(list));
        assertEquals(price(quote(host.server, "CEDAR")[0]), ((WatchListItem) list.getChildAt(2)).px.getText().toString());
        host.shot(main, "rt-watch-edited");
    }

    /** Taps the picker's tab of that name in its tab bar; returns its list, shown with its rows. */
    private ListView categoryTab(Activity picker, String name) {
        // The picker's tabs are a TabHost; a tab is clicked through the parent of its label.
        android.widget.TabHost tabs = picker.findViewById(android.R.id.tabhost);
        TextView label = findText(tabs.getTabWidget(), name);
        assertNotNull("the tab bar shows " + name, label);
        // A height above zero shows the label was laid out, not only added.
        assertTrue(label.getHeight() > 0);
        ((View) label.getParent()).performClick();
        host.settle(300);
        // The tab's tag is expected to equal its title.
        assertEquals(name, tabs.getCurrentTabTag());
        ListView list = tabs.getCurrentView().findViewById(R.id.category_view_list);
        assertTrue("the tab's list shows its rows", list.isShown() && list.getHeight() > 0 && list.getChildCount() > 0);
        return list;
    }

    @Test
    public void categoryPickerAndFilterChangeTheList() throws Exception {
        MainActivity main = RealtimeScreens.logIn(host, "demo", "demo1234");
        ListView list = openWatch(main);

        // the category picker: SET tab, "Warrant" (a stock type list)
        main.findViewById(R.id.watch_icon).performClick();
        Activity picker = host.follow(3000);
        assertTrue(picker instanceof CategoryListActivity);
        ListView setList = categoryTab(picker, "SET");
        host.shot(picker, "rt-category-picker");
        // Stays -1 when no entry is named "Warrant"; the check below needs an index above 0.
        int warrant = -1;
        for (int i = 0; i < setList.getAdapter().getCount(); i++) {
            if ("Warrant".equals(((com.brabetix.streaming.realtime.model.CategoryItem) setList.getAdapter().getItem(i)).name)) {
                warrant = i;
            }
        }
        assertTrue(warrant > 0);
        // No row view is passed; the position doubles as the item id.
        setList.performItemClick(null, warrant, warrant);
        host.settle(200);
        assertTrue(picker.isFinishing());
        host.returnTo(picker);
        assertEquals("Warrant", text(main, R.id.rt_watch_symbol_category));
        // The Warrant list is expected to hold one row, ALPHA-W1, and to show its price.
        assertTrue(waitFor(host, 8000, () -> list.getChildCount() == 1
                && ((WatchListItem) list.getChildAt(0)).px.getText().length() > 0));
        assertEquals(Arrays.asList("ALPHA-W1"), rowSymbols(list));
        assertEquals(price(quote(host.server, "ALPHA-W1")[0]), ((WatchListItem) list.getChildAt(0)).px.getText().toString());

        // a ranked list holds common stocks until the filter lets warrants in
        main.findViewById(R.id.watch_icon).performClick();
        picker = host.follow(3000);
        setList = categoryTab(picker, "SET");
        int active = -1;
        // The loop stops at the first match, because active becomes non-negative.
        for (int i = 0; i < setList.getAdapter().getCount() && active < 0; i++) {
            if (".Most Active Volume".equals(((com.brabetix.streaming.realtime.model.CategoryItem) setList.getAdapter().getItem(i)).name)) {
                active = i;
            }
        }
        setList.performItemClick(null, active, active);
        host.settle(200);
        host.returnTo(picker);
        assertTrue(waitFor(host, 8000, () -> list.getChildCount() > 1));
        // Before filtering, the ranked list must not hold the warrant.
        assertTrue("no warrant before the filter", !rowSymbols(list).contains("ALPHA-W1"));
        // The filter button shows for the ranked list.
        assertEquals(View.VISIBLE, main.findViewById(R.id.rt_watch_filter).getVisibility());

        main.findViewById(R.id.rt_watch_filter).performClick();
        Activity filter = host.follow(3000);
        assertTrue(filter instanceof FilterListActivity);
        ((CheckBox) findText(filter.findViewById(R.id.filter_list), "Warrant")).setChecked(true);
        // Closing the filter screen applies the ticked choice.
        filter.findViewById(R.id.filter_close_button).performClick();
        host.settle(200);
        assertTrue(filter.isFinishing());
        host.returnTo(filter);
        // The list reloads with the filter, so the test waits for the warrant to appear.
        assertTrue("warrants join the list", waitFor(host, 8000, () -> rowSymbols(list).contains("ALPHA-W1")));
        host.shot(main, "rt-watch-filtered");
        assertNotNull(list);
    }

    /** A derivatives portfolio reply with a failed status, or one that comes while another tab shows, is closed and ends loading. */
    @Test
    public void aFailedOrHiddenDerivativesReplyIsClosedAndEndsLoading() throws Exception {
        MainActivity main = RealtimeScreens.logIn(host, "demo", "demo1234");
        openWatch(main);
        // The realtime tab's place in the main screen comes from the session's settings; it is
        // used to find the fragment that holds the realtime pager.
        int tab = UserSession.getInstance().customizeManager.getRealtimePosition();
        ViewPager pager = ((StreamingMainTabFragment) main.getFragmentAt(tab)).viewPager;
        // Page 1 of the realtime pager is the watch fragment; the strip runs Sum, Watch, Quote,
        // and so on.
        WatchFragment watch = (WatchFragment) ((ShareablePagerAdapter) pager.getAdapter()).getFragment(1);
        WebRequest request = new WebRequest();
        request.tag = "port.dv";
        // Two rounds: a 500 while the watch page shows, then a 200 after switching to Sum, so the
        // second reply comes while the watch page is hidden.
        for (int code : new int[] {500, 200}) {
            if (code == 200) {
                tapSubTab(host, main, "Sum");
            }
            // Loading is switched on before each reply, so the check that it ends proves something
            // on both rounds.
            watch.setLoading(true);
            boolean[] closed = {false};
            // The body wraps a buffer; the overridden close only records that it was called.
            Source source = new ForwardingSource(new Buffer().writeUtf8("DerivativeResponse~Pull~0")) {
                @Override
                public void close() throws IOException {
                    closed[0] = true;
                }
            };
            // The callback is called directly with a null Call and a hand-built Response; a
            // content length of -1 means an unknown length.
            new DerivativesPortfolioCallback(watch, request).onResponse(null, new Response.Builder()
                    .request(new Request.Builder().url("https://" + host.server.host() + "/").build())
                    .protocol(Protocol.HTTP_1_1).code(code).message("status " + code)
                    .body(ResponseBody.create(null, -1, Okio.buffer(source))).build());
            host.settle(300);
            assertTrue("reply " + code + " closed", closed[0]);
            // A progress layout that is GONE means loading has ended.
            assertEquals("loading ends after " + code, View.GONE, watch.progressLayout.getVisibility());
        }
    }

    /** Picks the symbol in the selector the Add button opens: typed, then Enter. */
    private void addThroughSelector(MainActivity main, String symbol) {
        main.findViewById(R.id.rt_watch_add).performClick();
        Activity selector = host.follow(3000);
        TextView search = selector.findViewById(R.id.symbol_search);
        search.setText(symbol);
        host.settle(200);
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        host.settle(200);
        // Goes back to the main screen whether or not the selector closed, so a refused add still
        // returns here.
        host.returnTo(selector);
        host.settle(300);
    }

    @Test
    public void aListedSymbolIsRefusedAndAddStopsAtTwenty() throws Exception {
        // seventeen names (the last four are no instrument's: a list may hold names the market lost)
        String[] seventeen = {"ALPHA", "BRAVO", "CEDAR", "DELTA", "EMBER", "FJORD", "GLINT", "HAVEN", "IVORY", "JADE", "KELP",
                "LUMEN", "ALPHA-W1", "OLD1", "OLD2", "OLD3", "OLD4"};
        host.server.addUser("rtlimit", "limit1234", "2468");
        host.server.addEquityAccount("rtlimit", "0880002", "CASH_BALANCE", 100000, 0);
        host.server.setFavourite("rtlimit", "Long", seventeen);
        MainActivity main = RealtimeScreens.logIn(host, "rtlimit", "limit1234");
        openWatch(main);
        main.findViewById(R.id.rt_watch_edit).performClick();
        host.settle(300);

        // a symbol already in the list: nothing added, the screen says why
        addThroughSelector(main, "BRAVO");
        android.app.AlertDialog alert = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(alert);
        assertEquals("BRAVO is already on the list, Please try another one.",
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        // Closes the alert before the next adds.
        alert.dismiss();
        ListView list = main.findViewById(R.id.rt_watch_listView);
        // The adapter count includes every name, also the four no instrument has and any scrolled
        // out of view.
        assertEquals(17, list.getAdapter().getCount());

        // up to twenty symbols: the Add button goes away at the twentieth
        for (String symbol : new String[] {".SET", ".SET50"}) {
            addThroughSelector(main, symbol);
        }
        assertEquals(19, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rt_watch_add).getVisibility());
        // The twentieth symbol is accepted, and after it the Add button is hidden.
        addThroughSelector(main, ".MAI");
        assertEquals(20, list.getAdapter().getCount());
        assertEquals(View.GONE, main.findViewById(R.id.rt_watch_add).getVisibility());
    }
}
