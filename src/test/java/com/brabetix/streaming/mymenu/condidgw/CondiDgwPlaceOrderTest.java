/*
 * Places DGW conditional orders on my-menu page 23 through CondiScreens, then checks both the
 * dialogs the app shows and the order rows kept by host.server. The stop-order test first meets
 * the missing-volume and missing-valid-til refusals. It then meets a price warning that must be
 * confirmed before anything is booked. The trailing-stop test switches the server to its REST
 * gateway and switches it back in finally, because server state lasts for the whole run. Booked
 * rows are pipe-separated strings, split by fields.
 */
package com.brabetix.streaming.mymenu.condidgw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.brabetix.streaming.AppHost;
import com.brabetix.streaming.mymenu.condidgw.view.CondiPlaceOrderDGWFragment;
import com.brabetix.streaming.mymenu.condiseos.CondiScreens;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.tns.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import standin.broker.BrokerServer;

/**
 * The DGW conditional order page of my menu (page 23): a stop order (form posts; its price far
 * from the market is warned about and confirmed) and a trailing stop (REST gateway), checked on
 * the screen and in the stand-in's book.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CondiDgwPlaceOrderTest {

    /**
     * The limit -1 keeps trailing empty fields, so positions such as cond[9] and cond[10] stay
     * fixed when later columns are blank; "A|B||" gives four fields, not two.
     */
    static String[] fields(String line) {
        return line.split("\\|", -1);
    }

    /** Place Order, then Confirm in the confirmation; returns the app's answer. */
    static String submit(CondiScreens ui, CondiPlaceOrderDGWFragment form) {
        // Place Order brings up the confirmation. After Confirm, the next dialog titled Alert,
        // Error! or Warning is returned as "title: message".
        ui.tap(form, R.id.text_submit);
        ui.confirmation();
        return ui.waitForAnswer();
    }

    @Test
    public void stopOrderIsPlacedAfterItsPriceWarning() throws Exception {
        AppHost host = new AppHost();
        CondiScreens ui = new CondiScreens(host);
        // openFromMenu taps the real menu row, so the page's disclaimer is met and accepted on the
        // way, as a new user meets it.
        CondiPlaceOrderDGWFragment form = ui.openFromMenu(23, CondiPlaceOrderDGWFragment.class);

        ui.typeSymbol(form, R.id.edit_symbol_place_order, "BRAVO");
        TextView last = CondiScreens.view(form, R.id.text_summary_price);
        // The last price shows up only after the symbol is entered; matching two decimals waits
        // for an actual price.
        ui.until(() -> last.getText().toString().matches("\\d+\\.\\d\\d"), 5000, "the symbol's last price shown");
        ViewGroup rows = CondiScreens.view(form, R.id.group_condition);
        // The first condition row takes the order's symbol as its trigger symbol.
        assertEquals("BRAVO", ((TextView) rows.getChildAt(0).findViewById(R.id.text_trigger_symbol)).getText().toString());
        ui.tap(form, R.id.text_trigger_condition);
        ui.pick("Last \u2265 Trigger Price");
        ui.type(form, R.id.text_trigger_price, "150");
        // Without a volume the app asks for one; Ok takes the user to its field, the quick volume pad above it.
        ui.tap(form, R.id.text_submit);
        assertEquals("Error!: Please enter volume.", ui.waitForAnswer());
        ui.confirm();
        assertTrue(CondiScreens.view(form, R.id.quick_vol_dialog).isShown());
        host.shot(ui.main, "condi-dgw-quick-volume");
        ui.type(form, R.id.edit_volume, "100");
        ui.type(form, R.id.edit_price, "200");
        ui.type(form, R.id.text_dgw_pin, BrokerServer.DEMO_PIN);
        // Without a valid til the app refuses the order and sends nothing.
        ui.tap(form, R.id.text_submit);
        assertEquals("Error!: Please enter valid til.", ui.waitForAnswer());
        ui.confirm();
        ui.tap(form, R.id.text_valid_til);
        ui.pick("Day");

        String answer = submit(ui, form);
        // Placing this order draws a warning, and until it is confirmed nothing is booked, as the
        // empty book on the next line shows.
        assertTrue(answer, answer.startsWith("Warning: "));
        assertTrue(host.server.conditionalOrders(ui.accountNo).isEmpty());
        ui.confirm();
        // A second wait is needed because confirming the warning sends the order, and a new answer
        // dialog follows.
        answer = ui.waitForAnswer();
        assertTrue(answer, answer.matches("Alert: Conditional order \\S+ placed"));

        List<String> book = host.server.conditionalOrders(ui.accountNo);
        assertEquals(1, book.size());
        String[] cond = fields(book.get(0));
        // Fields 1 to 6 read as type, side, symbol, volume, operator and trigger price, with the
        // trigger stored to two decimals, so "150" becomes 150.00; field 9 holds the typed price
        // 200 as 200.00.
        assertEquals("STOP|B|BRAVO|100|>=|150.00", String.join("|", cond[1], cond[2], cond[3], cond[4], cond[5], cond[6]));
        assertEquals("200.00", cond[9]);
        // The form is cleared for the next order, and the app shows the portfolio's order page.
        assertEquals("", CondiScreens.<TextView>view(form, R.id.edit_volume).getText().toString());
        int portfolio = UserSession.getInstance().customizeManager.getPortfolioPosition();
        // The app moves to the portfolio's order page (selectedPage 1) after the alert, so this
        // polls rather than checking once.
        ui.until(() -> ui.main.selectedTab == portfolio && ui.main.selectedPage == 1, 5000, "the order page shown");
    }

    @Test
    public void trailingStopOverRestIsPlaced() {
        AppHost host = new AppHost();
        // Turned on before the user logs in, so the whole session uses the REST path; finally
        // turns it off for later tests that share the server.
        host.server.setRestApi(true);
        try {
            CondiScreens ui = new CondiScreens(host);
            // open goes straight to the page without tapping the menu row.
            CondiPlaceOrderDGWFragment form = ui.open(23, CondiPlaceOrderDGWFragment.class);

            ui.tap(form, R.id.tab_sell);
            ui.tap(form, R.id.tab_trailing_stop);
            ui.typeSymbol(form, R.id.edit_symbol_place_order, "DELTA");
            // Choosing trailing stop fills in the MP-MTL price type and the high-minus-trigger
            // condition by itself, with no pick.
            assertEquals("MP-MTL", CondiScreens.<TextView>view(form, R.id.text_price_type).getText().toString());
            assertEquals("Last Price \u2264 High - Trigger Price", CondiScreens.<TextView>view(form, R.id.text_trigger_condition).getText().toString());
            ui.tap(form, R.id.text_trigger_price_type);
            ui.pick("Percentage");
            ui.type(form, R.id.text_trigger_price, "5");
            ui.type(form, R.id.edit_volume, "1000");
            ui.tap(form, R.id.text_valid_til);
            ui.pick("Day");
            ui.type(form, R.id.text_dgw_pin, BrokerServer.DEMO_PIN);

            // Over REST the answer is a plain "submitted" alert with no order number, unlike the
            // form-post path above.
            assertEquals("Alert: Conditional order submitted", submit(ui, form));
            String[] cond = fields(host.server.conditionalOrders(ui.accountNo).get(0));
            // The trailing row records "<=" as its operator, which matches the condition the form
            // showed.
            assertEquals("TRAILING|S|DELTA|1000|<=", String.join("|", cond[1], cond[2], cond[3], cond[4], cond[5]));
            assertEquals("MP-MTL", cond[10]);
        } finally {
            host.server.setRestApi(false);
        }
    }
}
