/*
 * Robolectric tests of the stock screener flows from log-in onward: each test makes a fresh user
 * through ScreenerUi, acts on the Quick Screener, My Screener, add/edit and detail pages, and
 * compares what the pages show with what AppHost's server holds or finds. The server's screener
 * lines are pipe-separated and read by split, with id, name, description and criteria in fields 0
 * to 3, and host.server.screen gives the symbols a screener finds. Tests that change market
 * movement or token lifetime set them back in finally, so a failing assertion does not leave later
 * tests with the changed setting. Table contents are compared as sorted lists, except where
 * sorting itself is under test.
 */
package com.brabetix.streaming.mymenu.stockscreener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabetix.streaming.AppHost;
import com.brabetix.streaming.mymenu.stockscreener.view.AddScreenerFragment;
import com.brabetix.streaming.mymenu.stockscreener.view.EditCriteriaFragment;
import com.brabetix.streaming.mymenu.stockscreener.view.MyScreenerListFragment;
import com.brabetix.streaming.mymenu.stockscreener.view.QuickScreenerFragment;
import com.brabetix.streaming.mymenu.stockscreener.view.ScreenerDetailFragment;
import com.brabetix.streaming.mymenu.stockscreener.view.StockScreenerFragment;
import com.brabetix.streaming.tns.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The stock screener's jobs, from the app's start (log-in, My menu, Stock Screener) against the
 * stand-in server: what the user sees and what the server holds afterwards.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class StockScreenerTest {

    /** Quick screener: the broker's screeners with their counts; one opened shows its criteria and the stocks it finds. */
    @Test
    public void quickScreener() {
        AppHost host = new AppHost();
        ScreenerUi ui = new ScreenerUi(host);
        String user = ScreenerUi.newUser(host, "quick");
        View page = ui.openScreener(user);

        RecyclerView quick = ScreenerUi.view(ui.page(QuickScreenerFragment.class), R.id.screener_recycler_view, RecyclerView.class);
        List<String> titles = new ArrayList<>();
        String underTen = null;
        // A null user gives the broker's screeners; their order is the order the quick list must
        // show.
        for (String line : host.server.screeners(null)) {
            String[] f = line.split("\\|");
            titles.add(f[1]);
            // Keeps Under 10's id to ask the server which stocks it finds.
            if (f[1].equals("Under 10")) {
                underTen = f[0];
            }
        }
        assertEquals(titles, ScreenerUi.texts(quick, R.id.screener_name));
        List<String> found = host.server.screen(underTen);
        // The list row shows the count as "<n> stocks found"; e.g. 7 symbols give "7 stocks
        // found".
        assertTrue(ScreenerUi.texts(quick, R.id.number_stock_found).contains(found.size() + " stocks found"));

        ui.tapItem(quick, "Under 10");
        View detail = ui.page(ScreenerDetailFragment.class);
        assertEquals("Under 10", ScreenerUi.view(detail, R.id.screener_name, TextView.class).getText().toString());
        assertEquals("Last price below 10", ScreenerUi.view(detail, R.id.screener_detail_description, TextView.class).getText().toString());
        assertEquals(Collections.singletonList("Last"), ScreenerUi.texts(detail, R.id.criteria_name));
        // The detail page shows the bare number.
        assertEquals(String.valueOf(found.size()), ScreenerUi.view(detail, R.id.screener_number_stock_found, TextView.class).getText().toString());
        // Both sides are sorted, so only the set of symbols is compared.
        assertEquals(sorted(found), tableSymbols(detail));

        // follow it: sent when the user leaves the page (or after a quiet moment), then marked in the list
        Button follow = ScreenerUi.view(detail, R.id.bt_follow, Button.class);
        assertEquals("Follow", follow.getText().toString());
        ui.click(follow);
        // The label changes right after the click.
        assertEquals("Following", follow.getText().toString());
        ui.click(ScreenerUi.view(detail, R.id.button_back, View.class));
        assertTrue(host.server.follows(user, underTen));
        // The row is the name's parent; the follow icon must be shown in it, since view returns
        // only shown views.
        View under = (View) ScreenerUi.withText(quick, "Under 10").getParent();
        assertTrue(ScreenerUi.view(under, R.id.image_follow, View.class) != null);
    }

    /** My screeners: the user's own screeners with their descriptions and the count against the limit; one opened can be edited. */
    @Test
    public void myScreeners() {
        AppHost host = new AppHost();
        ScreenerUi ui = new ScreenerUi(host);
        String user = ScreenerUi.newUser(host, "mine");
        // addScreener returns the new screener's id, used below to ask which stocks it finds.
        String banks = host.server.addScreener(user, "Big caps", "Last price 120 or more", "last >= 120");
        host.server.addScreener(user, "Pennies", "Last price under 5", "last < 5");
        View page = ui.openScreener(user);

        ui.touch(ScreenerUi.withText(page, "My Screener"));
        RecyclerView mine = ScreenerUi.view(ui.page(MyScreenerListFragment.class), R.id.screener_recycler_view, RecyclerView.class);
        // Own screeners in the order they were added, with the "+ New screener" entry last.
        assertEquals(Arrays.asList("Big caps", "Pennies", "+ New screener"), ScreenerUi.texts(mine, R.id.screener_name));
        assertTrue(ScreenerUi.texts(mine, R.id.screener_description).containsAll(Arrays.asList("Last price 120 or more", "Last price under 5")));
        // Touching the My Screener tab moved the screener pager to page 1.
        assertEquals(1, ScreenerUi.view(page, R.id.screener_viewpager_item, androidx.viewpager.widget.ViewPager.class).getCurrentItem());
        // Two held out of a limit of 10.
        assertEquals("2/10", ScreenerUi.view(ui.page(MyScreenerListFragment.class), R.id.txt_screener_count, TextView.class).getText().toString());

        ui.tapItem(mine, "Big caps");
        View detail = ui.page(ScreenerDetailFragment.class);
        assertEquals("My screener", ScreenerUi.view(detail, R.id.mo_news_detail_fm_title, TextView.class).getText().toString());
        assertEquals("Big caps", ScreenerUi.view(detail, R.id.screener_name, TextView.class).getText().toString());
        // view returns only shown views, so a non-null result means Edit is visible on an own
        // screener.
        assertNotNull("own screeners can be edited", ScreenerUi.view(detail, R.id.text_edit, TextView.class));
        assertEquals(sorted(host.server.screen(banks)), tableSymbols(detail));
    }

    /** Add a screener from a template: the broker's screener's criteria, a name, one more criterion on; the server keeps it. */
    @Test
    public void addFromTemplate() {
        AppHost host = new AppHost();
        ScreenerUi ui = new ScreenerUi(host);
        String user = ScreenerUi.newUser(host, "add");
        View page = ui.openScreener(user);

        ui.touch(ScreenerUi.withText(page, "My Screener"));
        RecyclerView mine = ScreenerUi.view(ui.page(MyScreenerListFragment.class), R.id.screener_recycler_view, RecyclerView.class);
        ui.tapItem(mine, "+ New screener");
        android.app.AlertDialog templates = ShadowAlertDialog.getLatestAlertDialog();
        // Top gainers is picked from the template list by its label.
        Shadows.shadowOf(templates).clickOnItem(Arrays.asList(Shadows.shadowOf(templates).getItems()).indexOf("Top gainers"));
        host.settle(800);

        View form = ui.page(AddScreenerFragment.class);
        EditText title = ScreenerUi.view(form, R.id.edit_title, EditText.class);
        // With no screeners yet, the default name is "My ", the template name and " 1".
        assertEquals("My Top gainers 1", title.getText().toString());
        // The form lists six criterion rows in this order.
        assertEquals(Arrays.asList("Last", "%Chg", "Chg", "Volume", "Value", "MktCap"), ScreenerUi.texts(form, R.id.text_criteria_name));
        title.setText("Gainers over 10");
        ScreenerUi.view(form, R.id.edit_description, EditText.class).setText("Up today, price 10 or more");
        // Turning Last on without editing its value saves its preset, which the server then holds
        // as last >= 10.
        ScreenerUi.checkBoxOf(form, "Last").performClick();
        ui.click(ScreenerUi.view(form, R.id.text_save, TextView.class));

        List<String> held = host.server.screeners(user);
        assertEquals(1, held.size());
        String[] f = held.get(0).split("\\|");
        assertEquals("Gainers over 10", f[1]);
        assertEquals("Up today, price 10 or more", f[2]);
        // Criteria are joined by ';' in form order, Last before %Chg.
        assertEquals("last >= 10;percentChange > 1", f[3]);
        View detail = ui.page(ScreenerDetailFragment.class);
        assertEquals("Gainers over 10", ScreenerUi.view(detail, R.id.screener_name, TextView.class).getText().toString());
        // The detail lists only the criteria that are on.
        assertEquals(Arrays.asList("Last", "%Chg"), ScreenerUi.texts(detail, R.id.criteria_name));
    }

    /** Edit a screener's criteria, then delete it: the server holds the new value, then no screener. */
    @Test
    public void editCriteriaAndDelete() {
        AppHost host = new AppHost();
        ScreenerUi ui = new ScreenerUi(host);
        String user = ScreenerUi.newUser(host, "edit");
        host.server.addScreener(user, "Movers", "Up 1% or more", "percentChange >= 1");
        View page = ui.openScreener(user);
        ui.touch(ScreenerUi.withText(page, "My Screener"));
        ui.tapItem(ScreenerUi.view(ui.page(MyScreenerListFragment.class), R.id.screener_recycler_view, RecyclerView.class), "Movers");
        // Edit on the detail page reopens AddScreenerFragment in edit mode, titled "Edit screener"
        // and filled in.
        ui.click(ScreenerUi.view(ui.page(ScreenerDetailFragment.class), R.id.text_edit, TextView.class));

        View form = ui.page(AddScreenerFragment.class);
        assertEquals("Edit screener", ScreenerUi.view(form, R.id.text_title, TextView.class).getText().toString());
        assertEquals("Movers", ScreenerUi.view(form, R.id.edit_title, EditText.class).getText().toString());
        ui.click(ScreenerUi.rowOf(form, "%Chg"));
        View editor = ui.page(EditCriteriaFragment.class);
        EditText value = ScreenerUi.view(editor, R.id.decimal_value_1, EditText.class);
        // The stored 1 is shown with two decimals.
        assertEquals("1.00", value.getText().toString());
        value.setText("2.5");
        ui.click(ScreenerUi.view(editor, R.id.text_save, TextView.class));
        form = ui.page(AddScreenerFragment.class);
        ui.click(ScreenerUi.view(form, R.id.text_save, TextView.class));
        // The server holds the typed 2.5 with the operator unchanged.
        assertEquals("percentChange >= 2.5", host.server.screeners(user).get(0).split("\\|")[3]);

        // After saving, the app is back on the detail page; Edit, then Delete.
        ui.click(ScreenerUi.view(ui.page(ScreenerDetailFragment.class), R.id.text_edit, TextView.class));
        ui.click(ScreenerUi.view(ui.page(AddScreenerFragment.class), R.id.button_delete, TextView.class));
        android.app.AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The confirm message quotes the name, with a space before the question mark.
        assertEquals("Delete \"Movers\" ?", String.valueOf(Shadows.shadowOf(confirm).getMessage()));
        ui.click(confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        assertEquals(Collections.emptyList(), host.server.screeners(user));
        // After the delete, the app returns to the page that holds the screener tabs.
        assertNotNull("back on the screener lists", ScreenerUi.view(ui.page(StockScreenerFragment.class), R.id.stock_screener_sliding_tab, View.class));
    }

    /** Screener detail: the table follows the market (a stock that now meets the criteria is listed when opened again) and re-sorts by the column tapped. */
    @Test
    public void detailTable() {
        AppHost host = new AppHost();
        ScreenerUi ui = new ScreenerUi(host);
        String user = ScreenerUi.newUser(host, "detail");
        // Stops price movement so that the trade below is the only change; set back in finally.
        host.server.setMarketMoving(false);
        try {
            // The quote is pipe-separated with the last price first.
            double haven = Double.parseDouble(host.server.quote("HAVEN").split("\\|")[0]);
            // The threshold is two above HAVEN's price, so HAVEN is left out at first; e.g. 50.00
            // gives "last >= 52.00", and Locale.US keeps the decimal point a dot.
            String id = host.server.addScreener(user, "High priced", "Above HAVEN's price", String.format(Locale.US, "last >= %.2f", haven + 2));
            View page = ui.openScreener(user);
            ui.touch(ScreenerUi.withText(page, "My Screener"));
            ui.tapItem(ScreenerUi.view(ui.page(MyScreenerListFragment.class), R.id.screener_recycler_view, RecyclerView.class), "High priced");
            View detail = ui.page(ScreenerDetailFragment.class);
            List<String> before = sorted(host.server.screen(id));
            assertFalse(before.contains("HAVEN"));
            assertEquals(before, tableSymbols(detail));

            // A trade three above the old price moves HAVEN's last price over the threshold.
            host.server.trade("HAVEN", String.format(Locale.US, "%.2f", haven + 3), 1000);
            ui.click(ScreenerUi.view(detail, R.id.button_back, View.class));
            // The test goes back and reopens the screener, since the docstring's rule is that the
            // table follows the market when opened again.
            ui.tapItem(ScreenerUi.view(ui.page(MyScreenerListFragment.class), R.id.screener_recycler_view, RecyclerView.class), "High priced");
            List<String> after = sorted(host.server.screen(id));
            assertTrue(after.contains("HAVEN"));
            assertEquals(after, tableSymbols(detail));
            assertEquals(String.valueOf(after.size()), ScreenerUi.view(detail, R.id.screener_number_stock_found, TextView.class).getText().toString());

            TextView symbolHeader = ScreenerUi.withText(detail, "Symbol");
            // The first tap sorts by Symbol ascending, matching the sorted list; the second tap
            // reverses it.
            ui.click(symbolHeader);
            assertEquals("Sort by Symbol", ScreenerUi.view(detail, R.id.sort_by_text, TextView.class).getText().toString());
            // rowOrder reads the order on screen, unlike tableSymbols, which sorts.
            assertEquals(after, rowOrder(detail));
            ui.click(symbolHeader);
            List<String> descending = new ArrayList<>(after);
            Collections.reverse(descending);
            assertEquals(descending, rowOrder(detail));
        } finally {
            host.server.setMarketMoving(true);
        }
    }

    /** An expired screener session is renewed: the detail and the lists fetch a new token when theirs has run out, and load. */
    @Test
    public void expiredSessionRenewed() {
        AppHost host = new AppHost();
        ScreenerUi ui = new ScreenerUi(host);
        String user = ScreenerUi.newUser(host, "renew");
        // Tokens last 5000 ms, so a settle of 5200 is enough for one to run out.
        host.server.setScreenerTokenLifetime(5000);
        try {
            View page = ui.openScreener(user);
            RecyclerView quick = ScreenerUi.view(ui.page(QuickScreenerFragment.class), R.id.screener_recycler_view, RecyclerView.class);
            // The test reads index 0 of screenerTokens as the number of tokens issued to the user
            // so far.
            int issued = host.server.screenerTokens(user)[0];
            assertTrue("the lists got a token", issued >= 1);

            host.settle(5200);
            // Letting the token run out renews nothing by itself; index 1 is still 0 until a page
            // asks.
            assertEquals(0, host.server.screenerTokens(user)[1]);
            ui.tapItem(quick, "Under 10");
            View detail = ui.page(ScreenerDetailFragment.class);
            assertEquals("Under 10", ScreenerUi.view(detail, R.id.screener_name, TextView.class).getText().toString());
            // Opening the detail with an expired token fetched exactly one new token, and index 1
            // moved to 1.
            assertEquals(issued + 1, host.server.screenerTokens(user)[0]);
            assertEquals(1, host.server.screenerTokens(user)[1]);

            host.settle(5200);
            ui.click(ScreenerUi.view(detail, R.id.button_back, View.class));
            // Going back after a second expiry makes the lists fetch one more token.
            assertEquals(issued + 2, host.server.screenerTokens(user)[0]);
            ui.touch(ScreenerUi.withText(page, "My Screener"));
            // The lists still load after renewal: the new user holds 0 of 10, and the quick list
            // shows 4 screeners.
            assertEquals("0/10", ScreenerUi.view(ui.page(MyScreenerListFragment.class), R.id.txt_screener_count, TextView.class).getText().toString());
            assertEquals(4, ScreenerUi.texts(quick, R.id.screener_name).size());
        } finally {
            // Sets the lifetime back to one hour.
            host.server.setScreenerTokenLifetime(3_600_000L);
        }
    }


    /**
     * Symbols in the detail table without the header cell, sorted; fails if the header cell is not
     * shown.
     */
    private static List<String> tableSymbols(View detail) {
        List<String> rows = ScreenerUi.texts(detail, R.id.row_symbol);
        assertTrue("the table has its header", rows.remove("Symbol"));
        return sorted(rows);
    }

    /** The table's symbols from top to bottom. */
    private static List<String> rowOrder(View detail) {
        List<TextView> cells = new ArrayList<>();
        collectCells(detail, cells);
        // Sorted by y on screen, so the list follows what the user sees, not the order of the view
        // tree.
        cells.sort((a, b) -> Integer.compare(top(a), top(b)));
        List<String> symbols = new ArrayList<>();
        for (TextView cell : cells) {
            symbols.add(cell.getText().toString());
        }
        // Drops the header cell, which shares the row_symbol id.
        symbols.remove("Symbol");
        return symbols;
    }

    /**
     * Unlike ScreenerUi.texts, a hidden parent does not stop the walk; each cell is kept only if
     * its own isShown holds, which already needs visible ancestors.
     */
    private static void collectCells(View root, List<TextView> cells) {
        if (root.getId() == R.id.row_symbol && root.isShown()) {
            cells.add((TextView) root);
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                collectCells(((android.view.ViewGroup) root).getChildAt(i), cells);
            }
        }
    }

    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // getLocationOnScreen fills x then y, so index 1 is the y position.
        return at[1];
    }

    /**
     * Sorts a copy so the list from the server or the page is left unchanged.
     */
    private static List<String> sorted(List<String> list) {
        List<String> copy = new ArrayList<>(list);
        Collections.sort(copy);
        return copy;
    }
}
