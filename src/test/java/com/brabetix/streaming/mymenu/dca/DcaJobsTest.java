/*
 * Runs DCA flows on a 360x760dp screen: each test logs in a fresh user and account through
 * `DcaScreen`, opens the DCA page and drives the place-order form, back test and order-status
 * tabs, then checks dialogs, rows and the plans `BrokerServer` holds. Stored plans are
 * pipe-separated lines: plan id, symbol, amount, frequency, day, session, duration and status.
 * Plans seeded with `addDcaPlan` after login but before `open()` show on the status tab. The
 * symbol selector, monthly day grid and order detail are separate activities reached through
 * `follow()`. Results from the selector and the grid are handed back with `returnResult`; without
 * that call the form would not see them.
 */
package com.brabetix.streaming.mymenu.dca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.brabetix.streaming.mymenu.dca.view.DCAMonthlySelectorActivity;
import com.brabetix.streaming.mymenu.dca.view.DCAOrderDetailActivity;
import com.brabetix.streaming.mymenu.dca.view.DCATableFirstColumnSymbol;
import com.brabetix.streaming.tns.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.broker.BrokerServer;

/**
 * The DCA jobs from the app's start: log-in, My menu -> DCA, then the user's taps and typing,
 * against the stand-in broker server (what the user sees, and what the server then holds).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class DcaJobsTest {

    /** Add / Edit symbol: taps the symbols' rows in the selector, then Done. */
    private static void pickSymbols(DcaScreen s, String... symbols) {
        // A tap on a row toggles it: an unpicked symbol is added and a picked one is dropped, so
        // callers pass only symbols not yet picked.
        s.tap(s.placeOrder(), R.id.button_add_or_edit_symbol);
        Activity selector = s.follow();
        for (String symbol : symbols) {
            s.tap(symbolRow(selector, symbol));
        }
        s.tap(selector.findViewById(R.id.bt_done));
        // `returnResult` hands the selector's result back to the form; only then does the form
        // hold the new symbol rows.
        s.host.returnResult(selector);
    }

    private static View symbolRow(Activity selector, String symbol) {
        // The row is found as the `DCATableFirstColumnSymbol` view whose text equals the symbol.
        return DcaScreen.withText(selector.getWindow().getDecorView(), DCATableFirstColumnSymbol.class, symbol);
    }

    /** Fills the form for one symbol: amount, a monthly day tab, morning, a duration tab, PIN. */
    private static void fillForm(DcaScreen s, String symbol, String amount, int dayTab, int durationTab, String pin) {
        // The amount field lives inside each picked symbol's row, so the symbol must be picked
        // first. Typing into the whole form reaches the first row, which is why this helper takes
        // one symbol.
        pickSymbols(s, symbol);
        View form = s.placeOrder();
        s.type(form, R.id.edit_text_amount_symbol, amount);
        // Tab indexes as shown by the dialogs: day tab 1 is the 5th and 2 is the 15th, time tab 0
        // is Morning and 1 is Afternoon, and duration tab 1 is 6 months.
        s.tab(form, R.id.tab_date_monthly, dayTab);
        s.tab(form, R.id.tab_time, 0);
        s.tab(form, R.id.tab_duration_monthly, durationTab);
        s.type(form, R.id.pin_dca, pin);
    }

    private static String confirmText(AlertDialog dialog, int id) {
        return DcaScreen.text(dialog.getWindow().getDecorView(), id);
    }

    @Test
    public void placePlanForSymbol() {
        DcaScreen s = DcaScreen.login("dca-place", "0710001").open().authorized();
        fillForm(s, "BRAVO", "5000", 2, 1, BrokerServer.DEMO_PIN);   // day 15, 6 months
        // The form's total shows the amount with thousands grouping.
        assertEquals("5,000", DcaScreen.text(s.placeOrder(), R.id.text_view_dca_amount_thb));
        s.tap(s.placeOrder(), R.id.button_submit_dca);

        AlertDialog confirm = s.nextDialog();
        assertEquals("BRAVO", confirmText(confirm, R.id.text_view_symbol_dialog));
        assertEquals("Monthly", confirmText(confirm, R.id.text_view_dca_type));
        assertEquals("15th", confirmText(confirm, R.id.text_view_dca_day));
        assertEquals("Morning", confirmText(confirm, R.id.text_view_dca_session));
        assertEquals("6 months", confirmText(confirm, R.id.text_view_dca_duration));
        assertEquals("6", confirmText(confirm, R.id.text_view_dca_total_transaction));
        // 5,000 a month for 6 months gives 6 transactions and 5000 * 6 = 30,000 in total.
        assertEquals("30,000", confirmText(confirm, R.id.text_view_dca_total_amount_all));
        s.tap(confirm.getButton(AlertDialog.BUTTON_POSITIVE));

        AlertDialog done = s.nextDialog();
        assertEquals("Transaction Completed", DcaScreen.title(done));
        assertEquals("DCA order placed", DcaScreen.message(done));
        // the page turns to the order status, reloaded with the new plan; the form is cleared
        s.waitFor(() -> s.pager.getCurrentItem() == 1 && !s.statusRows().isEmpty());
        assertEquals(Collections.singletonList("BRAVO 5,000 Monthly Active"), s.statusRows());
        // The form total falls back to "0" once the plan is placed.
        assertEquals("0", DcaScreen.text(s.placeOrder(), R.id.text_view_dca_amount_thb));
        List<String> plans = s.host.server.dcaPlans("0710001");
        assertEquals(1, plans.size());
        // `endsWith` is used because the leading plan id is assigned by the server.
        assertTrue(plans.get(0), plans.get(0).endsWith("|BRAVO|5000|MONTHLY|15|MORNING|6|ACTIVE"));
    }

    @Test
    public void backTestPlan() {
        DcaScreen s = DcaScreen.login("dca-backtest", "0710002").open().authorized();
        s.showTab(2);
        View page = s.backTest();
        AutoCompleteTextView symbol = page.findViewById(R.id.txt_symbol);
        // The symbol is typed in lower case; the editor's DONE action looks it up, writes it back
        // in upper case and fills the long name, which the wait then watches.
        symbol.setText("bravo");
        symbol.onEditorAction(EditorInfo.IME_ACTION_DONE);
        s.waitFor(() -> DcaScreen.text(page, R.id.txt_symbol_long_name).length() > 0);
        assertEquals("BRAVO", symbol.getText().toString());
        assertEquals("Bravo Banking Group", DcaScreen.text(page, R.id.txt_symbol_long_name));
        s.type(page, R.id.txt_amount, "10000");
        // Tab 1 is one year. At 10,000 a month that gives 12 transactions and a cost of 120,000.
        s.tab(page, R.id.tab_dca_date, 1);   // 1 year, monthly (preselected)
        s.tap(page, R.id.bt_view_result);

        s.waitFor(() -> page.findViewById(R.id.group_result).getVisibility() == View.VISIBLE);
        assertEquals("BRAVO", DcaScreen.text(page, R.id.txt_result_symbol));
        assertEquals("1Y", DcaScreen.text(page, R.id.text_view_detail_period));
        assertEquals("12", DcaScreen.text(page, R.id.text_view_no_of_transaction));
        BigDecimal cost = new BigDecimal(DcaScreen.text(page, R.id.text_view_detail_investment_cost).replace(",", ""));
        // `compareTo` ignores scale, so a shown "120,000.00" still equals 120000.
        assertEquals(0, cost.compareTo(new BigDecimal("120000")));
        // profit/loss = market value - cost, shown signed, and as a percentage of the cost
        BigDecimal profit = new BigDecimal(DcaScreen.text(page, R.id.text_view_detail_market_value).replace(",", "")).subtract(cost);
        assertEquals(String.format("%s%,.2f", profit.signum() > 0 ? "+" : "", profit),
                DcaScreen.text(page, R.id.txt_profit_loss_net));
        assertEquals(String.format("(%s%.2f%%)", profit.signum() > 0 ? "+" : "", profit.doubleValue() * 100 / 120000),
                DcaScreen.text(page, R.id.txt_profit_loss_percent));

        // the result's "Place DCA order" takes the symbol to the order form
        s.tap(page, R.id.btn_submit_back_test);
        // Page 0 is the order form; the result's button moves the pager there and carries the
        // symbol over.
        s.waitFor(() -> s.pager.getCurrentItem() == 0);
        assertEquals("BRAVO", DcaScreen.text(s.placeOrder(), R.id.text_view_symbol_name));
    }

    @Test
    public void orderStatusWithCancel() {
        DcaScreen s = DcaScreen.login("dca-cancel", "0710003");
        // `addDcaPlan` returns the new plan's id, which the stored lines use as their first field.
        String cedar = s.host.server.addDcaPlan("0710003", "CEDAR", 3000, "MONTHLY", 5, "MORNING", 3);
        String delta = s.host.server.addDcaPlan("0710003", "DELTA", 2000, "WEEKLY", 1, "AFTERNOON", 4);
        s.open().authorized();
        s.showTab(1);
        // The rows follow the order the plans were added.
        s.waitFor(() -> s.statusRows().size() == 2);
        assertEquals(Arrays.asList("CEDAR 3,000 Monthly Active", "DELTA 2,000 Weekly Active"), s.statusRows());

        View status = s.orderStatus();
        s.tap(status, R.id.text_view_cancel_order_dca);
        // In cancel mode the same button reads Back, and it returns to "Cancel Order" once the
        // cancel has gone through.
        assertEquals("Back", DcaScreen.text(status, R.id.text_view_cancel_order_dca));
        // In cancel mode a row tap ticks the row; outside that mode it opens the detail, as
        // `orderDetail` shows.
        s.tap(s.statusList().getChildAt(0));
        assertEquals("Submit to cancel 1 order", DcaScreen.text(status, R.id.text_view_submit_cancel_dca));
        s.tap(status, R.id.text_view_submit_cancel_dca);

        AlertDialog confirm = s.nextDialog();
        assertEquals("CEDAR", confirmText(confirm, R.id.text_view_symbol_dialog));
        assertEquals("3,000", confirmText(confirm, R.id.text_view_amount_dialog));
        // The PIN goes into the dialog's own field, not the form's.
        s.type(confirm.getWindow().getDecorView(), R.id.pin_dca_cancel, BrokerServer.DEMO_PIN);
        s.tap(confirm.getButton(AlertDialog.BUTTON_POSITIVE));

        AlertDialog done = s.nextDialog();
        assertEquals("Transaction Completed", DcaScreen.title(done));
        assertEquals("Cancel submitted", DcaScreen.message(done));
        s.waitFor(() -> s.statusRows().get(0).endsWith("Cancelled"));
        assertEquals(Arrays.asList("CEDAR 3,000 Monthly Cancelled", "DELTA 2,000 Weekly Active"), s.statusRows());
        assertEquals("Cancel Order", DcaScreen.text(status, R.id.text_view_cancel_order_dca));
        // Only CEDAR's status changes; DELTA's line is left exactly as seeded.
        assertEquals(Arrays.asList(cedar + "|CEDAR|3000|MONTHLY|5|MORNING|3|CANCELLED",
                delta + "|DELTA|2000|WEEKLY|1|AFTERNOON|4|ACTIVE"), s.host.server.dcaPlans("0710003"));
    }

    @Test
    public void orderDetail() {
        DcaScreen s = DcaScreen.login("dca-detail", "0710004");
        String plan = s.host.server.addDcaPlan("0710004", "EMBER", 4000, "MONTHLY", 25, "AFTERNOON", 3);
        s.open().authorized();
        s.showTab(1);
        s.waitFor(() -> s.statusRows().size() == 1);
        s.tap(s.statusList().getChildAt(0));

        Activity detail = s.follow();
        assertTrue(detail instanceof DCAOrderDetailActivity);
        RecyclerView rows = detail.findViewById(R.id.dca_detail_recycler);
        // Child 0 is the plan's summary row, with its id, symbol, amount, account and status.
        View top = rows.getChildAt(0);
        assertEquals(plan, DcaScreen.text(top, R.id.txt_order_no));
        assertEquals("EMBER", DcaScreen.text(top, R.id.txt_symbol));
        assertEquals("4,000", DcaScreen.text(top, R.id.txt_amount));
        assertEquals("0710004", DcaScreen.text(top, R.id.txt_account));
        assertEquals("ACTIVE", DcaScreen.text(top, R.id.txt_status));
        // the plan's coming days (scrolled to): one pending row each, on the 25th, under "n Waiting Transaction(s)"
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        s.host.settle(100);
        int pending = 0;
        String header = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // A pending row has a status value but no activated detail, while a row with activated
            // detail is an order already carried out.
            if (row.findViewById(R.id.status_value) != null && row.findViewById(R.id.activated_status_detail) == null) {
                pending++;
                assertEquals("PENDING", DcaScreen.text(row, R.id.status_value));
                // Dates are day first, so every pending day of a plan set for the 25th starts with
                // "25/".
                assertTrue(DcaScreen.text(row, R.id.effective_date_value).startsWith("25/"));
            } else if (row.findViewById(R.id.header_title) != null
                    && DcaScreen.text(row, R.id.header_title).contains("Waiting")) {
                header = DcaScreen.text(row, R.id.header_title);
            }
        }
        assertTrue(pending > 0);
        // The section header counts the pending rows, and the summary's transaction count must
        // agree with it.
        assertEquals(pending + " Waiting Transaction(s)", header);
        assertEquals(String.valueOf(pending), DcaScreen.text(top, R.id.txt_no_of_transaction));
        s.tap(detail.findViewById(R.id.img_close));
        // `img_close` finishes the detail activity.
        assertTrue(detail.isFinishing());
    }

    @Test
    public void symbolAndMonthlyDaySelectors() {
        DcaScreen s = DcaScreen.login("dca-select", "0710005");
        s.host.server.addDcaPlan("0710005", "ALPHA", 1000, "MONTHLY", 1, "MORNING", 3);
        s.open().authorized();

        // symbol selector: the active plan's symbol is counted and cannot be picked or dropped
        s.tap(s.placeOrder(), R.id.button_add_or_edit_symbol);
        Activity selector = s.follow();
        // "1" of "/10" is the seeded ALPHA plan, which counts toward the limit before anything is
        // picked.
        assertEquals("1", DcaScreen.text(selector.getWindow().getDecorView(), R.id.txt_active));
        assertEquals("/10", DcaScreen.text(selector.getWindow().getDecorView(), R.id.txt_total));
        View alpha = symbolRow(selector, "ALPHA");
        assertTrue(((CheckBox) alpha.findViewById(R.id.row_check)).isChecked());
        s.tap(alpha);
        // Tapping a symbol that has an active plan leaves it checked; it cannot be dropped.
        assertTrue(((CheckBox) alpha.findViewById(R.id.row_check)).isChecked());
        for (String symbol : new String[]{"BRAVO", "CEDAR", "DELTA"}) {
            s.tap(symbolRow(selector, symbol));
        }
        s.tap(symbolRow(selector, "DELTA"));   // dropped again
        assertFalse(((CheckBox) symbolRow(selector, "DELTA").findViewById(R.id.row_check)).isChecked());
        // Three are active: ALPHA plus BRAVO and CEDAR, after DELTA was picked and dropped again.
        assertEquals("3", DcaScreen.text(selector.getWindow().getDecorView(), R.id.txt_active));
        s.tap(selector.findViewById(R.id.bt_done));
        s.host.returnResult(selector);
        View form = s.placeOrder();
        // Only the two new symbols get amount rows. ALPHA counts toward the limit but is not part
        // of the new order.
        assertEquals(2, ((android.view.ViewGroup) form.findViewById(R.id.linear_layout_container_symbol)).getChildCount());
        s.type(((android.view.ViewGroup) form.findViewById(R.id.linear_layout_container_symbol)).getChildAt(0), R.id.edit_text_amount_symbol, "1500");
        s.type(((android.view.ViewGroup) form.findViewById(R.id.linear_layout_container_symbol)).getChildAt(1), R.id.edit_text_amount_symbol, "2500");
        // 1,500 + 2,500 makes the 4,000 total.
        assertEquals("4,000", DcaScreen.text(form, R.id.text_view_dca_amount_thb));

        // a maximum of 10 symbols with active plans; picks keep their typed amounts
        s.tap(form, R.id.button_add_or_edit_symbol);
        selector = s.follow();
        for (String symbol : new String[]{"DELTA", "EMBER", "FJORD", "GLINT", "HAVEN", "IVORY", "JADE"}) {
            s.tap(symbolRow(selector, symbol));
        }
        // Three already active plus these seven reach the limit of 10.
        assertEquals("10", DcaScreen.text(selector.getWindow().getDecorView(), R.id.txt_active));
        // An eleventh pick is refused with a dialog and stays unchecked.
        s.tap(symbolRow(selector, "KELP"));
        AlertDialog limit = s.nextDialog();
        assertEquals("You should not select more than 10 symbols (order status and new symbol).", DcaScreen.message(limit));
        assertFalse(((CheckBox) symbolRow(selector, "KELP").findViewById(R.id.row_check)).isChecked());
        limit.dismiss();
        // Tapping the same seven again unpicks them, so after Done the form holds BRAVO and CEDAR
        // with their typed amounts, still 4,000 in total.
        for (String symbol : new String[]{"DELTA", "EMBER", "FJORD", "GLINT", "HAVEN", "IVORY", "JADE"}) {
            s.tap(symbolRow(selector, symbol));
        }
        s.tap(selector.findViewById(R.id.bt_done));
        s.host.returnResult(selector);
        form = s.placeOrder();
        assertEquals("4,000", DcaScreen.text(form, R.id.text_view_dca_amount_thb));

        // monthly day selector: "•••" opens the 1..31 grid; the day tapped is the plan's day
        s.tab(form, R.id.tab_date_monthly, 4);
        Activity days = s.follow();
        assertTrue(days instanceof DCAMonthlySelectorActivity);
        RecyclerView grid = days.findViewById(R.id.recycler_date);
        assertEquals(31, grid.getAdapter().getItemCount());
        // The grid starts at day 1, so child 19 is day 20. A touch at the cell's centre is sent to
        // the grid itself.
        View day20 = grid.getChildAt(19);
        s.touch(grid, day20.getLeft() + day20.getWidth() / 2f, day20.getTop() + day20.getHeight() / 2f);
        // Choosing a day finishes the grid, and `returnResult` passes that day back to the form.
        assertTrue(days.isFinishing());
        s.host.returnResult(days);
        form = s.placeOrder();
        // The chosen day takes the place of the monthly tabs in a single custom tab.
        assertEquals("20", DcaScreen.text(form, R.id.tab_date_custom));
        assertEquals(View.VISIBLE, form.findViewById(R.id.tab_date_custom).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.tab_date_monthly).getVisibility());
        // the shown day reopens the grid on it; closing it keeps the day
        s.tap(form, R.id.tab_date_custom);
        days = s.follow();
        assertEquals("20", DcaScreen.text(((RecyclerView) days.findViewById(R.id.recycler_date)).getChildAt(19), R.id.date));
        // The day that was chosen is marked by a background when the grid reopens.
        assertTrue(((RecyclerView) days.findViewById(R.id.recycler_date)).getChildAt(19).findViewById(R.id.date).getBackground() != null);
        // `ic_x` closes the grid without a new choice, so the form keeps 20.
        s.tap(days.findViewById(R.id.ic_x));
        s.host.returnResult(days);
        form = s.placeOrder();
        assertEquals("20", DcaScreen.text(form, R.id.tab_date_custom));

        s.tab(form, R.id.tab_time, 1);
        s.tab(form, R.id.tab_duration_monthly, 0);
        s.type(form, R.id.pin_dca, BrokerServer.DEMO_PIN);
        s.tap(form, R.id.button_submit_dca);
        AlertDialog confirm = s.nextDialog();
        assertEquals("20th", confirmText(confirm, R.id.text_view_dca_day));
        assertEquals("Afternoon", confirmText(confirm, R.id.text_view_dca_session));
    }

    @Test
    public void badAmountOrMissingSymbolRefused() {
        DcaScreen s = DcaScreen.login("dca-refuse", "0710006").open().authorized();
        View form = s.placeOrder();
        AlertDialog shown;
        // With no symbol and no amount, the first refusal names both.
        s.tap(form, R.id.button_submit_dca);
        shown = s.nextDialog();
        assertEquals("Please select symbol & amount.", DcaScreen.message(shown));

        // 500 is below the 1,000 minimum while everything else is valid, so only the amount is
        // refused.
        fillForm(s, "BRAVO", "500", 0, 0, BrokerServer.DEMO_PIN);
        form = s.placeOrder();
        s.tap(form, R.id.button_submit_dca);
        shown = s.nextDialog();
        assertEquals("Your minimum amount should be 1,000 Baht.", DcaScreen.message(shown));
        // The grouped text "1,000,001" is read as a number one above the 1,000,000 maximum.
        s.type(form, R.id.edit_text_amount_symbol, "1,000,001");
        s.type(form, R.id.pin_dca, BrokerServer.DEMO_PIN);
        s.tap(form, R.id.button_submit_dca);
        shown = s.nextDialog();
        assertEquals("Your maximum amount should be 1,000,000 Baht.", DcaScreen.message(shown));
        // An empty amount is written back as "0" and then fails the minimum, as the next asserts
        // show.
        s.type(form, R.id.edit_text_amount_symbol, "");
        s.type(form, R.id.pin_dca, BrokerServer.DEMO_PIN);
        s.tap(form, R.id.button_submit_dca);
        shown = s.nextDialog();
        assertEquals("an empty amount is 0", "Your minimum amount should be 1,000 Baht.", DcaScreen.message(shown));
        assertEquals("0", DcaScreen.text(form, R.id.edit_text_amount_symbol));
        // Every refusal came from the app itself, so the server holds no plan.
        assertTrue("nothing was sent", s.host.server.dcaPlans("0710006").isEmpty());

        // back test: a symbol is needed, one the market lists, and an amount above zero
        s.showTab(2);
        View page = s.backTest();
        s.tap(page, R.id.bt_view_result);
        shown = s.nextDialog();
        assertEquals("Please select symbol.", DcaScreen.message(shown));
        AutoCompleteTextView symbol = page.findViewById(R.id.txt_symbol);
        // An unknown symbol is refused as soon as DONE is pressed, with the app's quote-not-found
        // string.
        symbol.setText("NOSUCH");
        symbol.onEditorAction(EditorInfo.IME_ACTION_DONE);
        shown = s.nextDialog();
        assertEquals(s.main.getString(R.string.quote_symbol_not_found), DcaScreen.message(shown));
        // `setText` without DONE is enough for the next check to pass the symbol and stop at the
        // empty amount.
        symbol.setText("CEDAR");
        s.tap(page, R.id.bt_view_result);
        shown = s.nextDialog();
        assertEquals("Please input amount value.", DcaScreen.message(shown));
        s.type(page, R.id.txt_amount, "0");
        s.tap(page, R.id.bt_view_result);
        shown = s.nextDialog();
        assertEquals("Please input amount more than zero.", DcaScreen.message(shown));
        // None of the refusals reveals the result group.
        assertEquals(View.GONE, page.findViewById(R.id.group_result).getVisibility());
    }

    @Test
    public void backTestDecimalAmountRefused() {
        DcaScreen s = DcaScreen.login("dca-decimal", "0710009").open().authorized();
        s.showTab(2);
        View page = s.backTest();
        ((AutoCompleteTextView) page.findViewById(R.id.txt_symbol)).setText("CEDAR");
        // the amount field still has the decimal as typed (its focus listener has not run)
        s.type(page, R.id.txt_amount, "1500.5");
        s.tap(page, R.id.bt_view_result);
        // Submitted as typed, "1500.5" is not taken as an amount, so the app refuses it with the
        // above-zero message.
        assertEquals("Please input amount more than zero.", DcaScreen.message(s.nextDialog()));
        assertEquals(View.GONE, page.findViewById(R.id.group_result).getVisibility());
    }

    @Test
    public void formRulesAndServerRefusal() {
        DcaScreen s = DcaScreen.login("dca-rules", "0710007").open().authorized();
        pickSymbols(s, "GLINT");
        View form = s.placeOrder();
        s.type(form, R.id.edit_text_amount_symbol, "3000");
        AlertDialog shown;
        String[][] steps = {
                {"Please select order Date/Day."}, {"Please select time."}, {"Please select duration."},
                {"Please Enter your PIN."}, {"The PIN's length must be at least 4 Characters."}};
        int[][] taps = {{R.id.tab_date_weekly, 0}, {R.id.tab_time, 0}, {R.id.tab_duration_weekly, 3}, {0, 0}, {0, 0}};
        // weekly plan: Monday, morning, 16 weeks; each missing choice is named in turn
        s.tab(form, R.id.tab_frequency, 1);
        assertEquals("Day", DcaScreen.text(form, R.id.txt_dca_date));
        for (int i = 0; i < steps.length; i++) {
            s.type(form, R.id.pin_dca, i == 4 ? "12" : "");
            s.tap(form, R.id.button_submit_dca);
            shown = s.nextDialog();
            assertEquals(steps[i][0], DcaScreen.message(shown));
            if (taps[i][0] != 0) {
                s.tab(form, taps[i][0], taps[i][1]);
            }
        }
        // a PIN the server refuses: the plan is not made and the form stays filled
        s.type(form, R.id.pin_dca, "999999");
        s.tap(form, R.id.button_submit_dca);
        AlertDialog confirm = s.nextDialog();
        assertEquals("Weekly", confirmText(confirm, R.id.text_view_dca_type));
        assertEquals("Monday", confirmText(confirm, R.id.text_view_dca_day));
        assertEquals("16 weeks", confirmText(confirm, R.id.text_view_dca_duration));
        s.tap(confirm.getButton(AlertDialog.BUTTON_POSITIVE));
        AlertDialog refused = s.nextDialog();
        assertEquals("Invalid PIN", DcaScreen.message(refused));
        assertTrue(s.host.server.dcaPlans("0710007").isEmpty());
        assertEquals("3,000", DcaScreen.text(form, R.id.text_view_dca_amount_thb));
        // After the server's refusal the form keeps its values and the submit button stays enabled
        // for another try.
        assertTrue(form.findViewById(R.id.button_submit_dca).isEnabled());
    }

    /** The broker's REST gateway (after-login fvIsEnableDcaApi): the same jobs through its replies. */
    @Test
    public void placeDetailAndCancelThroughApiGateway() {
        // The flag is set through a separate `AppHost`, yet it changes how `DcaScreen` logs in, so
        // the switch is shared across hosts. It is read at login and is turned off right after
        // login returns, in `finally` so a failed login cannot leave it on.
        new com.brabetix.streaming.AppHost().server.setRestApi(true);
        DcaScreen s;
        try {
            s = DcaScreen.login("dca-api", "0710008");
        } finally {
            new com.brabetix.streaming.AppHost().server.setRestApi(false);
        }
        // A plan added after login still appears, because the DCA page is opened only afterwards.
        String cedar = s.host.server.addDcaPlan("0710008", "CEDAR", 3000, "MONTHLY", 5, "MORNING", 3);
        s.open().authorized();
        fillForm(s, "BRAVO", "5000", 1, 1, BrokerServer.DEMO_PIN);   // day 5, 6 months
        s.tap(s.placeOrder(), R.id.button_submit_dca);
        AlertDialog confirm = s.nextDialog();
        assertEquals("5th", confirmText(confirm, R.id.text_view_dca_day));
        s.tap(confirm.getButton(AlertDialog.BUTTON_POSITIVE));
        // The gateway answers per symbol, as "SYMBOL : Submitted".
        assertEquals("BRAVO : Submitted", DcaScreen.message(s.nextDialog()));
        s.waitFor(() -> s.statusRows().size() == 2);
        // The seeded plan stays first and the new plan is added after it.
        assertEquals(Arrays.asList("CEDAR 3,000 Monthly Active", "BRAVO 5,000 Monthly Active"), s.statusRows());

        // detail: the plan's days to come are its waiting transactions
        s.tap(s.statusList().getChildAt(0));
        Activity detail = s.follow();
        RecyclerView rows = detail.findViewById(R.id.dca_detail_recycler);
        // Monthly day 5 is shown as "Every 5th".
        assertEquals("Monthly (Every 5th)", DcaScreen.text(rows.getChildAt(0), R.id.txt_frequency));
        assertEquals("Morning", DcaScreen.text(rows.getChildAt(0), R.id.txt_time));
        String count = DcaScreen.text(rows.getChildAt(0), R.id.txt_no_of_transaction);
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        s.host.settle(100);
        String header = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (row.findViewById(R.id.header_title) != null && DcaScreen.text(row, R.id.header_title).contains("Waiting")) {
                header = DcaScreen.text(row, R.id.header_title);
            }
            // On the gateway path every coming day must be a waiting row; an activated row fails
            // the test.
            if (row.findViewById(R.id.activated_status_detail) != null) {
                throw new AssertionError("a day to come is shown as an activated order");
            }
        }
        assertEquals(count + " Waiting Transaction(s)", header);
        s.tap(detail.findViewById(R.id.img_close));
        // Closing the detail returns to the DCA page before the status tab is used again.
        s.backToMain();

        View status = s.orderStatus();
        s.tap(status, R.id.text_view_cancel_order_dca);
        s.tap(s.statusList().getChildAt(0));
        s.tap(status, R.id.text_view_submit_cancel_dca);
        AlertDialog cancel = s.nextDialog();
        s.type(cancel.getWindow().getDecorView(), R.id.pin_dca_cancel, BrokerServer.DEMO_PIN);
        s.tap(cancel.getButton(AlertDialog.BUTTON_POSITIVE));
        // On the gateway path the cancel answer is keyed by the plan id, not the symbol.
        assertEquals(cedar + " : Submitted", DcaScreen.message(s.nextDialog()));
        s.waitFor(() -> s.statusRows().get(0).endsWith("Cancelled"));
        List<String> plans = s.host.server.dcaPlans("0710008");
        assertEquals(cedar + "|CEDAR|3000|MONTHLY|5|MORNING|3|CANCELLED", plans.get(0));
        assertTrue(plans.get(1), plans.get(1).endsWith("|BRAVO|5000|MONTHLY|5|MORNING|6|ACTIVE"));
    }

    /** An account the broker does not open DCA to (derivatives only) gets the broker's message. */
    @Test
    public void accountWithoutDcaGetsBrokersMessage() {
        // The usual login helper is bypassed so the user has only a derivatives account and no
        // account DCA accepts.
        DcaScreen s = new DcaScreen();
        s.host.server.addUser("dca-deriv", "pw-dca-deriv", BrokerServer.DEMO_PIN);
        s.host.server.addDerivativesAccount("dca-deriv", "0790001", 100_000);
        s.main = (com.brabetix.streaming.MainActivity) s.host.login("dca-deriv", "pw-dca-deriv");
        s.open();
        View page = s.dca.getView();
        // The no-permission panel replaces the DCA page, and the pager and the tab strip are
        // hidden.
        s.waitFor(() -> page.findViewById(R.id.container_dca_no_permission).getVisibility() == View.VISIBLE);
        assertEquals("Sorry, this account may not use DCA. Please contact THANACHART.",
                DcaScreen.text(page, R.id.text_view_no_permission));
        assertEquals(View.GONE, s.pager.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.dca_slidingTab).getVisibility());
    }
}
