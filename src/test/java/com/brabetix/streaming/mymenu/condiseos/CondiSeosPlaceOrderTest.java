/*
 * Drives the conditional-order form and its status tab under Robolectric and checks each result
 * twice: once as the alert text the app shows, and once as the pipe-separated record
 * `BrokerServer` keeps for the account. The static helpers run in the order the screens appear:
 * `fillCommon` fills the shared fields, `submit` goes through the confirmation, `listed` waits for
 * the status tab's rows, and `cancelFirst` cancels the first row. Each test builds its own
 * `AppHost` and `CondiScreens`. Book records are read by position: 0 is the order id, 1 to 5 are
 * type, side, symbol, volume and condition, and 12 is the status.
 */
package com.brabetix.streaming.mymenu.condiseos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabetix.streaming.AppHost;
import com.brabetix.streaming.mymenu.condiseos.view.CondiSeosOrderStatusFragment;
import com.brabetix.streaming.mymenu.condiseos.view.CondiSeosPlaceOrderFragment;
import com.brabetix.streaming.tns.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.broker.BrokerServer;

/**
 * Conditional orders of my menu (page 24): a stop order, a trailing stop and a bracket order
 * placed through the form, listed on the status tab and cancelled there, each checked on the
 * screen and in the stand-in's book. The stop order goes over the form posts, the trailing stop
 * over the REST gateway (the after-login switch).
 */
@RunWith(RobolectricTestRunner.class)
public class CondiSeosPlaceOrderTest {

    /** Symbol, volume, price (when given), valid til today (the date picker's OK), PIN. */
    static void fillCommon(CondiScreens ui, CondiSeosPlaceOrderFragment form, String volume, String price, String pin) {
        // The symbol goes first because the stop test then waits for that symbol's last price to
        // appear before it picks a trigger condition.
        ui.typeSymbol(form, R.id.act_search_input, "BRAVO");
        ui.type(form, R.id.edit_volume, volume);
        // The trailing-stop and bracket tests pass null here, so the price field stays untouched;
        // those orders are recorded as MP-MTL.
        if (price != null) {
            ui.type(form, R.id.text_price, price);
        }
        // The valid-til field opens a date picker, and `acceptDate` presses its OK, so the date
        // offered is kept.
        ui.tap(form, R.id.text_valid_til);
        ui.acceptDate("Select Valid Til");
        ui.type(form, R.id.text_pin, pin);
    }

    /** Place Order, then Confirm in the confirmation; returns the app's answer. */
    static String submit(CondiScreens ui, CondiSeosPlaceOrderFragment form) {
        // Tapping Place Order raises the confirmation. The bracket test taps `text_submit` on its
        // own where the app refuses the input before any confirmation appears.
        ui.tap(form, R.id.text_submit);
        ui.confirmation();
        return ui.waitForAnswer();
    }

    static String[] fields(String line) {
        // The -1 limit keeps trailing empty fields. For example, "7|STOP||" splits into 4 items
        // rather than 2, so fixed positions such as 12 still exist when the last fields are blank.
        return line.split("\\|", -1);
    }

    /** The status tab after the app switched to it: the list once it holds n rows. */
    static RecyclerView listed(CondiScreens ui, int n) {
        // After a confirmed order the app switches to the status tab, so the fragment is waited
        // for rather than looked up.
        CondiSeosOrderStatusFragment status = ui.waitFor(CondiSeosOrderStatusFragment.class);
        RecyclerView list = CondiScreens.view(status, R.id.recycler_order);
        // Both counts must reach n. An adapter can hold rows before they are laid out as children,
        // and callers read `getChildAt(0)`.
        ui.until(() -> list.getAdapter().getItemCount() == n && list.getChildCount() == n, 10000, n + " orders listed");
        return list;
    }

    static String text(View row, int id) {
        // The cast needs `id` to name a `TextView` inside `row`.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Cancel Cond. Order, tick the first row, submit, type the PIN; returns the app's answer. */
    static String cancelFirst(CondiScreens ui, RecyclerView list, String pin) {
        CondiSeosOrderStatusFragment status = ui.waitFor(CondiSeosOrderStatusFragment.class);
        // Cancel mode must be on before a row tap ticks the row instead of opening its detail.
        ui.tap(status, R.id.text_cancel_order);
        list.getChildAt(0).findViewById(R.id.group_order_status).performClick();
        // The settle lets the button label catch up with the tick before it is read.
        ui.host.settle(200);
        // In cancel mode `text_refresh` is the submit button, and its label counts the ticked
        // rows.
        assertEquals("Submit to cancel 1 order", CondiScreens.<TextView>view(status, R.id.text_refresh).getText().toString());
        ui.tap(status, R.id.text_refresh);
        ui.enterPin(pin);
        return ui.waitForAnswer();
    }

    @Test
    public void stopOrderIsPlacedListedAndCancelled() throws Exception {
        AppHost host = new AppHost();
        CondiScreens ui = new CondiScreens(host);
        CondiSeosPlaceOrderFragment form = ui.openFromMenu(24, CondiSeosPlaceOrderFragment.class);

        // Price 150.50 and trigger 150 come back from the book as cond[9] "150.50" and cond[6]
        // "150.00".
        fillCommon(ui, form, "300", "150.50", BrokerServer.DEMO_PIN);
        TextView last = CondiScreens.view(form, R.id.stock_price);
        // The pattern needs digits, a dot and two digits, such as "150.25", so an empty or
        // placeholder text keeps the wait going.
        ui.until(() -> last.getText().toString().matches("\\d+\\.\\d\\d"), 5000, "the symbol's last price shown");
        ui.tap(form, R.id.text_stop_order_trigger_condition);
        ui.pick("Last Price >= Trigger Price");
        ui.type(form, R.id.edit_stop_order_trigger_price, "150");
        String answer = submit(ui, form);

        // `\S+` accepts any order id without spaces, because the id is chosen by the server.
        assertTrue(answer, answer.matches("Alert: Conditional order \\S+ placed"));
        List<String> book = host.server.conditionalOrders(ui.accountNo);
        assertEquals(1, book.size());
        String[] cond = fields(book.get(0));
        assertEquals("STOP|B|BRAVO|300|>=|150.00", String.join("|", cond[1], cond[2], cond[3], cond[4], cond[5], cond[6]));
        assertEquals("150.50", cond[9]);
        assertEquals("WAITING", cond[12]);

        // The app then shows its status tab: the order, and its detail once tapped.
        ui.confirm();
        RecyclerView list = listed(ui, 1);
        assertEquals("BRAVO|Stop|WAITING", text(list.getChildAt(0), R.id.text_row_symbol) + "|"
                + text(list.getChildAt(0), R.id.text_row_type) + "|" + text(list.getChildAt(0), R.id.text_row_status));
        // Tapping a row expands it in place, so after the settle child 0 is read again as the
        // detail view.
        list.getChildAt(0).findViewById(R.id.group_order_status).performClick();
        host.settle(300);
        View detail = list.getChildAt(0);
        assertEquals(cond[0], text(detail, R.id.text_order_id));
        assertEquals(">=", text(detail, R.id.text_trigger_condition));
        assertEquals("150.00", text(detail, R.id.text_trigger_price));
        assertEquals("150.50", text(detail, R.id.text_price));

        // A PIN under 4 digits is refused by the app, a wrong one by the broker; the order stays.
        assertEquals("Error!: The PIN's length must be at least 4 Characters.", cancelFirst(ui, list, "12"));
        ui.confirm();
        // Cancel mode and the tick survive the first refusal, so only submit and the PIN are
        // repeated here.
        ui.tap(ui.waitFor(CondiSeosOrderStatusFragment.class), R.id.text_refresh);
        ui.enterPin("999999");
        // On the form-post path the broker's refusal is prefixed with the order id.
        assertEquals("Error!: " + cond[0] + ": Invalid PIN", ui.waitForAnswer());
        ui.confirm();
        assertEquals("WAITING", fields(host.server.conditionalOrders(ui.accountNo).get(0))[12]);

        ui.tap(ui.waitFor(CondiSeosOrderStatusFragment.class), R.id.text_refresh);
        ui.enterPin(BrokerServer.DEMO_PIN);
        assertEquals("Alert: Cancel Order Submitted", ui.waitForAnswer());
        // The book reads CANCELLED before the alert is dismissed; the list catches up only
        // afterwards.
        assertEquals("CANCELLED", fields(host.server.conditionalOrders(ui.accountNo).get(0))[12]);
        ui.confirm();
        ui.until(() -> list.getChildCount() == 1 && "CANCELLED".equals(text(list.getChildAt(0), R.id.text_row_status)), 10000,
                "the order shown cancelled");
    }

    @Test
    public void trailingStopOverRestIsPlacedListedAndCancelled() {
        AppHost host = new AppHost();
        // The gateway switch is set before `CondiScreens` is created. The `finally` block below
        // turns it off again even when an assertion fails, so later tests take the form posts.
        host.server.setRestApi(true);
        try {
            CondiScreens ui = new CondiScreens(host);
            CondiSeosPlaceOrderFragment form = ui.open(24, CondiSeosPlaceOrderFragment.class);

            ui.tap(form, R.id.text_side);
            ui.pick("Sell");
            ui.tap(form, R.id.text_condition);
            ui.pick("Trailing Stop");
            // For a Sell trailing stop the condition and the price type are fixed by the app and
            // only shown, not picked.
            assertEquals("Last Price <= High - Trigger Price",
                    CondiScreens.<TextView>view(form, R.id.text_trailing_stop_trigger_condition).getText().toString());
            assertEquals("MP-MTL", CondiScreens.<TextView>view(form, R.id.mp_mtl).getText().toString());
            fillCommon(ui, form, "200", null, BrokerServer.DEMO_PIN);
            ui.tap(form, R.id.text_trailing_stop_trigger_price_type);
            ui.pick("Baht");
            ui.type(form, R.id.edit_trailing_stop_trigger_price, "2.5");
            String answer = submit(ui, form);

            // Unlike the form-post path, the gateway's answer names no order id.
            assertEquals("Alert: Conditional order submitted", answer);
            String[] cond = fields(host.server.conditionalOrders(ui.accountNo).get(0));
            assertEquals("TRAILING|S|BRAVO|200|<=", String.join("|", cond[1], cond[2], cond[3], cond[4], cond[5]));
            // The trailing amount "2.5" is stored in cond[8] with two decimals.
            assertEquals("2.50", cond[8]);
            assertEquals("MP-MTL", cond[10]);

            ui.confirm();
            RecyclerView list = listed(ui, 1);
            assertEquals("BRAVO|Trailing|WAITING", text(list.getChildAt(0), R.id.text_row_symbol) + "|"
                    + text(list.getChildAt(0), R.id.text_row_type) + "|" + text(list.getChildAt(0), R.id.text_row_status));

            // The gateway answers each order: a refused one is named with its reason, and the list is reloaded.
            assertEquals("Error!: Cancel order error (orderNo " + cond[0] + ":Invalid PIN)", cancelFirst(ui, list, "999999"));
            ui.confirm();
            assertEquals("WAITING", fields(host.server.conditionalOrders(ui.accountNo).get(0))[12]);
            // The list is reloaded after the refusal, so `cancelFirst` ticks the row again from
            // the start.
            answer = cancelFirst(ui, list, BrokerServer.DEMO_PIN);
            assertEquals("Alert: Cancel Order Submitted", answer);
            assertEquals("CANCELLED", fields(host.server.conditionalOrders(ui.accountNo).get(0))[12]);
        } finally {
            host.server.setRestApi(false);
        }
    }

    @Test
    public void bracketOrderIsPlacedAfterRefusedConditions() {
        AppHost host = new AppHost();
        CondiScreens ui = new CondiScreens(host);
        CondiSeosPlaceOrderFragment form = ui.open(24, CondiSeosPlaceOrderFragment.class);

        ui.tap(form, R.id.text_condition);
        ui.pick("Bracket Order");
        fillCommon(ui, form, "100", null, BrokerServer.DEMO_PIN);

        // A lower price above the upper one is refused by the app; nothing is sent.
        ui.type(form, R.id.edit_bracket_order_upper_trigger_price, "100");
        ui.type(form, R.id.edit_bracket_order_lower_trigger_price, "200");
        ui.tap(form, R.id.text_submit);
        assertEquals("Error!: The lower price must be less than the upper price.", ui.waitForAnswer());
        ui.confirm();

        // A wrong PIN is refused by the broker and shown as such.
        ui.type(form, R.id.edit_bracket_order_upper_trigger_price, "200");
        ui.type(form, R.id.edit_bracket_order_lower_trigger_price, "100");
        ui.type(form, R.id.text_pin, "999999");
        // On the bracket path a refused PIN comes back without an order id.
        assertEquals("Error!: Invalid PIN", submit(ui, form));
        ui.confirm();
        assertTrue(host.server.conditionalOrders(ui.accountNo).isEmpty());

        ui.type(form, R.id.text_pin, BrokerServer.DEMO_PIN);
        String answer = submit(ui, form);
        assertTrue(answer, answer.matches("Alert: Conditional order \\S+ placed"));
        String[] cond = fields(host.server.conditionalOrders(ui.accountNo).get(0));
        // For a bracket order cond[6] holds the upper price, cond[7] the lower price and cond[10]
        // the price type; cond[5] is not checked.
        assertEquals("BRACKET|B|BRAVO|100|200.00|100.00|MP-MTL", String.join("|", cond[1], cond[2], cond[3], cond[4], cond[6], cond[7], cond[10]));
        ui.confirm();
        RecyclerView list = listed(ui, 1);
        list.getChildAt(0).findViewById(R.id.group_order_status).performClick();
        host.settle(300);
        // The expanded detail reuses the trigger condition and trigger price views for the upper
        // and lower prices, each with its own label.
        assertEquals("Upper Price 200.00 Lower Price 100.00", text(list.getChildAt(0), R.id.text_trigger_condition_label) + " "
                + text(list.getChildAt(0), R.id.text_trigger_condition) + " " + text(list.getChildAt(0), R.id.text_trigger_price_label)
                + " " + text(list.getChildAt(0), R.id.text_trigger_price));
    }
}
