/*
 * Runs each order job through TradeScreens, which logs in, touches tabs, types into fields and
 * answers alerts. It then compares what the screens show with host.server.orders, which returns
 * each order of an account as a pipe-separated line. The class fixes the screen at 411 by 891 dp,
 * so the pixel positions compared in assertPadBelowFocus come from one layout size. Two tests skip
 * the screens: they build ClickOrderListManager directly and render into a Ladder of plain views
 * to check how own orders are summed onto ladder rows.
 */
package com.brabetix.streaming.buysell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.brabetix.r2d2.message.OrderStatusMessage;
import com.brabetix.r2d2.message.StockInfo;
import com.brabetix.streaming.AppHost;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.ClickOrderListManager;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The order-entry jobs, each from log-in (a user of the test's own) through the app's screens to what
 * the user then sees and to what the stand-in then holds: an equity order with the PIN (a wrong PIN
 * and a bad price refused), a derivatives order, a click order from the price ladder, and the
 * buy/sell popup opened from another screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrderEntryTest {
    /** A buy limit order four ticks (0.25) under DELTA's last price rests in the book. */
    @Test
    public void placesABuyOrderWithThePinAndShowsItInOrderStatus() {
        TradeScreens s = new TradeScreens(new AppHost());
        s.loginNewUser("eqbuyer", "0300001", "CASH_BALANCE", 1_000_000);
        s.touchTab(R.id.main_slidingTab, "Buy/Sell");
        s.typeSymbol(R.id.bs_eq_symbol, "DELTA");
        // BigDecimal keeps the two decimals exact: a last price of 36.50 gives an order price of
        // 35.50, and toPlainString avoids an exponent form.
        String price = new BigDecimal(s.text(R.id.stock_price)).subtract(new BigDecimal("1.00")).toPlainString();
        // the form's percent change is the change against the previous close
        double change = Double.parseDouble(s.text(R.id.chg)), last = Double.parseDouble(s.text(R.id.stock_price));
        String percent = s.text(R.id.p_chg);
        assertTrue(percent, percent.endsWith("%)"));
        // last minus change is the previous close. With last 36.50 and change 0.50, the expected
        // value is 0.50 × 100 / 36.00 ≈ 1.39. Stripping brackets, plus and percent turns (+1.39%)
        // into 1.39, compared within 0.01.
        assertEquals(change * 100 / (last - change), Double.parseDouble(percent.replaceAll("[()+%]", "")), 0.01);
        s.type(R.id.bs_eq_volume, "300");
        s.type(R.id.bs_eq_price, price);
        s.type(R.id.pin, standin.broker.BrokerServer.DEMO_PIN);
        s.main.findViewById(R.id.buyBtn).performClick();

        // awaitAlert returns the alert's text once an alert with this title shows; the
        // confirmation must name the symbol, the volume and the price.
        String confirm = s.awaitAlert("Place Order Confirmation");
        assertTrue(confirm, confirm.contains("DELTA") && confirm.contains("300") && confirm.contains(price));
        s.pressAlert(AlertDialog.BUTTON_POSITIVE);
        s.awaitAlert("Place Order Submitted!");
        s.pressAlert(AlertDialog.BUTTON_POSITIVE);

        // the app opens order status by itself
        List<String> rows = s.shownRows(1);
        assertEquals(rows.toString(), 1, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith("DELTA B " + price + " 300 "));
        // the stand-in's book holds it: orderNo|symbol|side|priceType|price|volume|matched|cancelled|status|position
        List<String> book = s.host.server.orders("0300001");
        assertEquals(book.toString(), 1, book.size());
        // priceType is empty, hence the two adjacent separators after the side.
        assertTrue(book.get(0), book.get(0).contains("|DELTA|B||" + price + "|300|"));
        // Field 8 of the book line is the status, which must be the row's last word.
        assertTrue(book.get(0), rows.get(0).endsWith(" " + book.get(0).split("\\|")[8]));
    }

    /** An empty PIN is not sent; a wrong PIN and a price off the tick size are refused with the server's reason. */
    @Test
    public void refusesAWrongPinAndABadPrice() throws Exception {
        TradeScreens s = new TradeScreens(new AppHost());
        s.loginNewUser("eqrefused", "0300002", "CASH_BALANCE", 1_000_000);
        s.touchTab(R.id.main_slidingTab, "Buy/Sell");
        s.typeSymbol(R.id.bs_eq_symbol, "DELTA");
        String last = s.text(R.id.stock_price);

        // an empty field is asked for; Ok puts the focus there and its quick pad shows below it
        s.main.findViewById(R.id.buyBtn).performClick();
        s.awaitAlert(s.main.getString(R.string.bs_validate_volume));
        s.pressAlert(AlertDialog.BUTTON_POSITIVE);
        assertPadBelowFocus(s, R.id.quick_vol_dialog, "bs_quick_volume");
        s.type(R.id.bs_eq_volume, "100");
        s.main.findViewById(R.id.buyBtn).performClick();
        s.awaitAlert(s.main.getString(R.string.bs_validate_price));
        s.pressAlert(AlertDialog.BUTTON_POSITIVE);
        assertPadBelowFocus(s, R.id.quick_price_dialog, "bs_quick_price");

        s.type(R.id.bs_eq_price, last);
        s.main.findViewById(R.id.buyBtn).performClick();
        s.awaitAlert(s.main.getString(R.string.bs_validate_pin));
        s.pressAlert(AlertDialog.BUTTON_POSITIVE);

        // A wrong PIN passes the app's own checks and is refused by the server after confirmation.
        s.type(R.id.pin, "000000");
        s.main.findViewById(R.id.buyBtn).performClick();
        s.awaitAlert("Place Order Confirmation");
        s.pressAlert(AlertDialog.BUTTON_POSITIVE);
        s.awaitAlert("Invalid PIN");
        s.pressAlert(AlertDialog.BUTTON_POSITIVE);

        s.type(R.id.bs_eq_volume, "100");
        // 0.03 above the last price is off the tick size, so the server refuses the price.
        s.type(R.id.bs_eq_price, new BigDecimal(last).add(new BigDecimal("0.03")).toPlainString());
        s.type(R.id.pin, standin.broker.BrokerServer.DEMO_PIN);
        s.main.findViewById(R.id.buyBtn).performClick();
        s.awaitAlert("Place Order Confirmation");
        s.pressAlert(AlertDialog.BUTTON_POSITIVE);
        s.awaitAlert("Invalid price");
        // the stand-in took both as refused orders; nothing open
        List<String> book = s.host.server.orders("0300002");
        assertEquals(book.toString(), 2, book.size());
        // Both refused lines end with status R and position O, fields 8 and 9.
        assertTrue(book.toString(), book.get(0).endsWith("|R|O") && book.get(1).endsWith("|R|O"));
    }

    @Test
    public void buysAtALadderPrice() {
        TradeScreens s = new TradeScreens(new AppHost());
        s.loginNewUser("clicker", "0300051", "CASH_BALANCE", 1_000_000);
        s.touchTab(R.id.main_slidingTab, "Buy/Sell");
        s.touchTab(R.id.bs_slidingTab, "Click");
        s.typeSymbol(R.id.bs_click_stock, "DELTA");

        // a tap without a volume asks for one
        s.click(s.main.findViewById(id(s, "click_buy_side_layout_6")));
        s.awaitAlert("Please enter volume.");
        s.pressAlert(AlertDialog.BUTTON_POSITIVE);
        s.type(R.id.bs_click_volume, "200");
        s.type(R.id.bs_click_pin, standin.broker.BrokerServer.DEMO_PIN);

        // the ladder: offers above, bids below (a bid row shows its depth volume on the buy side);
        // the second bid row is read and tapped at once (the ladder follows the market)
        int row = -1;
        int bids = 0;
        // Scans rows 1 to 12 until row is set. ++bids only runs when a row has a two-decimal price
        // and a buy-side depth volume, so row becomes the second such row; bids on rows 7 and 8
        // would give row 8.
        for (int i = 1; i <= 12 && row < 0; i++) {
            if (s.text(id(s, "click_price_text_" + i)).matches("[0-9]+\\.[0-9]{2}") && s.text(id(s, "click_buy_side_allvol_text_" + i)).length() > 0
                    && ++bids == 2) {
                row = i;
            }
        }
        assertTrue("no second bid row on the ladder", row > 0);
        String price = s.text(id(s, "click_price_text_" + row));
        // Tapped right after the row is read, before the ladder can move.
        s.main.findViewById(id(s, "click_buy_side_layout_" + row)).performClick();
        String confirm = s.awaitAlert("Confirm Order");
        assertTrue(confirm, confirm.contains("DELTA") && confirm.contains("200") && confirm.contains(price));
        s.pressAlert(AlertDialog.BUTTON_POSITIVE);
        s.awaitAlert("Place Order Submitted!");
        s.pressAlert(AlertDialog.BUTTON_POSITIVE);

        // the click page stays; the row of that price (the ladder follows the market) counts one own order of 200
        for (int i = 1; i <= 12; i++) {
            if (price.equals(s.text(id(s, "click_price_text_" + i)))) {
                row = i;
            }
        }
        assertEquals(price, s.text(id(s, "click_price_text_" + row)));
        // One own order of 200 at that price.
        assertEquals("1", s.text(id(s, "click_buy_side_no_of_order_text_" + row)));
        assertEquals("200", s.text(id(s, "click_buy_side_upper_vol_text_" + row)));

        s.openPortfolioPage("Order");
        assertEquals(List.of("DELTA B " + price + " 200 O"), s.shownRows(1));
        List<String> book = s.host.server.orders("0300051");
        assertEquals(book.toString(), 1, book.size());
        // Matched 0, cancelled 0 and status O in fields 6 to 8.
        assertTrue(book.get(0), book.get(0).contains("|DELTA|B||" + price + "|200|0|0|O|"));
    }

    /** Two own orders at one ladder price add up on a device whose locale groups thousands with a dot. */
    @Test
    public void addsOwnOrderVolumesOnTheLadderInADotGroupingLocale() {
        Locale before = Locale.getDefault();
        // Only the manager's construction runs under the German default locale; finally restores
        // the old default even if the constructor throws.
        Locale.setDefault(Locale.GERMANY);
        ClickOrderListManager list;
        try {
            list = new ClickOrderListManager("0300051", null);
        } finally {
            Locale.setDefault(before);
        }
        list.incomingOrder.symbolOut = "DELTA";
        // All four orders sit at price 100, the price of ladder row 0, and balance is the volume
        // that gets summed.
        list.pendingEquityOrders.add(ownOrder("B", 1500));
        list.pendingEquityOrders.add(ownOrder("B", 200));
        list.pendingEquityOrders.add(ownOrder("S", 2000));
        list.pendingEquityOrders.add(ownOrder("S", 300));
        Ladder l = new Ladder("100");
        // The two boolean arrays are fresh and all false, one flag per ladder row.
        list.renderEquityRows(l.buyVol, l.buyRow, l.buyCount, l.buyCountRow, l.price, l.sellVol, l.sellRow, l.sellCount,
                l.sellCountRow, l.buyTotal, l.buyExtra, l.sellTotal, l.sellExtra, new boolean[12], new boolean[12], l.orders, l.pin);
        // Buy side: 1,500 + 200 = 1,700 over two orders, grouped with a dot as 1.700. Sell side:
        // 2,000 + 300 = 2,300, shown as 2.300.
        assertEquals("1.700", l.buyVol[0].getText().toString());
        assertEquals("2", l.buyCount[0].getText().toString());
        assertEquals("2.300", l.sellVol[0].getText().toString());
    }

    /** A Limit conditional order is counted on its price row of a ladder that also shows an ATO row. */
    @Test
    public void countsALimitConditionalOrderBesideAnAtoRow() {
        ClickOrderListManager list = new ClickOrderListManager("0300021", null);
        list.incomingOrder.symbolOut = "S50H26";
        StockInfo order = new StockInfo();
        order.market = "S50H26";
        order.shortable = true;
        order.priceLabel = "Limit";
        // priceLabel Limit and priceValue 900.5 match ladder row 1; listedShares 3 is the volume
        // expected on that row.
        order.priceValue = 900.5;
        order.industry = "Long";
        order.listedShares = 3;
        list.pendingConditionalOrders.add(order);
        Ladder l = new Ladder("ATO", "900.5");
        list.renderConditionalRows(l.buyVol, l.buyRow, l.buyCount, l.buyCountRow, l.price, l.sellVol, l.sellRow, l.sellCount,
                l.sellCountRow, l.buyTotal, l.buyExtra, l.sellTotal, l.sellExtra, new boolean[12], new boolean[12], l.orders, l.pin);
        // Row 0 is the ATO row and stays empty; the Limit order's 3 lands on row 1, priced 900.5.
        assertEquals("", l.buyVol[0].getText().toString());
        assertEquals("3", l.buyVol[1].getText().toString());
    }

    /**
     * An own, cancellable order at price 100 with an empty priceType; its balance is the volume
     * summed on the ladder row.
     */
    private static OrderStatusMessage ownOrder(String side, long balance) {
        OrderStatusMessage order = new OrderStatusMessage();
        order.symbol = "DELTA";
        order.side = side;
        order.price = 100;
        order.priceType = "";
        order.balance = balance;
        order.cancellable = true;
        return order;
    }

    /** The click page's twelve ladder rows as plain views, the first rows priced as given. */
    private static final class Ladder {
        /**
         * Every array has twelve views, one per ladder row of the click page.
         */
        final TextView[] buyVol = texts(), buyCount = texts(), price = texts(), sellVol = texts(), sellCount = texts(),
                buyTotal = texts(), sellTotal = texts();
        final LinearLayout[] buyRow = rows(), buyCountRow = rows(), sellRow = rows(), sellCountRow = rows(),
                buyExtra = rows(), sellExtra = rows();
        final ArrayList<HashMap> orders = new ArrayList<>();
        final EditText pin = new EditText(RuntimeEnvironment.getApplication());

        Ladder(String... prices) {
            for (int i = 0; i < 12; i++) {
                orders.add(new HashMap<String, ArrayList<Object>>());
                // Rows past the given prices get empty price text.
                price[i].setText(i < prices.length ? prices[i] : "");
            }
        }

        private static TextView[] texts() {
            TextView[] views = new TextView[12];
            for (int i = 0; i < views.length; i++) {
                views[i] = new TextView(RuntimeEnvironment.getApplication());
            }
            return views;
        }

        private static LinearLayout[] rows() {
            LinearLayout[] views = new LinearLayout[12];
            for (int i = 0; i < views.length; i++) {
                views[i] = new LinearLayout(RuntimeEnvironment.getApplication());
            }
            return views;
        }
    }

    @Test
    public void sellsAHoldingFromThePortfolioPopup() {
        AppHost host = new AppHost();
        TradeScreens s = new TradeScreens(host);
        // The user is set up by hand, not with loginNewUser, so that a holding of 1,000 DELTA at
        // 35.00 exists before log-in.
        host.server.addUser("popper", "passpopper", standin.broker.BrokerServer.DEMO_PIN);
        host.server.addEquityAccount("popper", "0300061", "CASH_BALANCE", 100_000, 0);
        host.server.addPosition("0300061", "DELTA", 1_000, "35.00");
        s.main = host.login("popper", "passpopper");
        host.settle(1000);
        s.openPortfolioPage("Portfolio");
        // A long press on the first portfolio row opens the buy/sell popup for that holding.
        s.longPressRow(s.shownList(R.id.listView), 0);

        // the popup of the held symbol: its best bid and offer; "sell at the best offer"
        Activity popup = host.follow(3000);
        // The started activity must be PopupBuySellActivity, and its decor view must show DELTA.
        assertTrue(popup.getClass().getSimpleName(), popup.getClass().getSimpleName().equals("PopupBuySellActivity"));
        assertTrue(TradeScreens.texts(popup.getWindow().getDecorView()).contains("DELTA"));
        s.click(popup.findViewById(R.id.best_offer_sell));
        // returnResult hands the popup's result back to the main screen, which then opens the sell
        // form.
        host.returnResult(popup);

        // the app opens the sell form with the symbol and that price
        assertEquals("DELTA", s.text(R.id.bs_eq_symbol));
        // The action button reads Sell, so the form is on the sell side.
        assertEquals("Sell", s.text(R.id.buyBtn));
        String price = s.text(R.id.bs_eq_price);
        // The best-offer price is copied into the form with two decimals.
        assertTrue(price, price.matches("[0-9]+\\.[0-9]{2}"));
        s.type(R.id.bs_eq_volume, "100");
        s.type(R.id.pin, standin.broker.BrokerServer.DEMO_PIN);
        s.main.findViewById(R.id.buyBtn).performClick();
        String confirm = s.awaitAlert("Place Order Confirmation");
        assertTrue(confirm, confirm.contains("Sell") && confirm.contains("DELTA") && confirm.contains(price));
        s.pressAlert(AlertDialog.BUTTON_POSITIVE);
        s.awaitAlert("Place Order Submitted!");
        s.pressAlert(AlertDialog.BUTTON_POSITIVE);
        List<String> rows = s.shownRows(1);
        assertEquals(rows.toString(), 1, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith("DELTA S " + price + " 100 "));
        List<String> book = host.server.orders("0300061");
        assertEquals(book.toString(), 1, book.size());
        assertTrue(book.get(0), book.get(0).contains("|DELTA|S||" + price + "|100|"));
    }

    @Test
    public void placesALongOrderAndShowsItInOrderStatus() throws Exception {
        TradeScreens s = new TradeScreens(new AppHost());
        // Account type D gives a derivatives account, whose buy/sell tab strip shows Long, Short
        // and Click.
        s.loginNewUser("dvlong", "0300021", "D", 1_000_000);
        s.touchTab(R.id.main_slidingTab, "Buy/Sell");
        assertEquals("Long Short Click", TradeScreens.texts(s.main.findViewById(R.id.bs_slidingTab)).trim());

        // "DELTA" and Enter takes the first series the list suggests: the stock futures, ordered at
        // their last price (on their 0.25 tick)
        s.typeSymbol(R.id.bs_dv_buy_series, "DELTA");
        String series = s.text(R.id.bs_dv_buy_series);
        assertTrue(series, series.startsWith("DELTA"));
        // Commas are stripped before BigDecimal parses the last price, so 1,234.50 becomes
        // 1234.50.
        String price = new BigDecimal(s.text(R.id.stock_price).replace(",", "")).toPlainString();
        s.main.findViewById(R.id.buyBtn).performClick();
        s.awaitAlert("Please enter volume.");
        s.pressAlert(AlertDialog.BUTTON_POSITIVE);
        // The same quick-pad check as for equity, using the derivatives form's pads.
        assertPadBelowFocus(s, R.id.quick_vol_dialog, "dv_quick_volume");
        s.type(R.id.volume, "2");
        s.main.findViewById(R.id.buyBtn).performClick();
        s.awaitAlert("Please enter price.");
        s.pressAlert(AlertDialog.BUTTON_POSITIVE);
        assertPadBelowFocus(s, R.id.quick_price_dialog, "dv_quick_price");
        s.type(R.id.bs_deriv_price, price);
        s.type(R.id.pin, standin.broker.BrokerServer.DEMO_PIN);
        s.main.findViewById(R.id.buyBtn).performClick();

        String confirm = s.awaitAlert("Place Order Confirmation");
        assertTrue(confirm, confirm.contains(series) && confirm.contains(price));
        s.pressAlert(AlertDialog.BUTTON_POSITIVE);
        s.awaitAlert("Place Order Submitted!");
        s.pressAlert(AlertDialog.BUTTON_POSITIVE);

        List<String> rows = TradeScreens.rows(s.shownList(R.id.listView));
        assertEquals(rows.toString(), 1, rows.size());
        // The row text is series, Long, O, price, then volume.
        assertTrue(rows.get(0), rows.get(0).startsWith(series + " Long O " + price + " 2"));
        List<String> book = s.host.server.orders("0300021");
        assertEquals(book.toString(), 1, book.size());
        assertTrue(book.get(0), book.get(0).contains("|" + series + "|B||" + price + "|2|"));
        // the status column: the stand-in's status code over its meaning
        assertTrue(rows.get(0), rows.get(0).contains(" 2 " + book.get(0).split("\\|")[8] + "\n"));
    }

    /** The quick pad of the form that holds the focused field shows, its top at the field's bottom. */
    private static void assertPadBelowFocus(TradeScreens s, int padId, String shot) throws Exception {
        // Starts at the focused view and climbs its parents to the outer_outer_layout form, so the
        // pad is taken from the form that holds the focus.
        View field = s.main.getWindow().getDecorView().findFocus();
        View form = field;
        while (form.getId() != R.id.outer_outer_layout) {
            form = (View) form.getParent();
        }
        View pad = form.findViewById(padId);
        assertTrue(shot + " not shown", pad.isShown());
        int[] at = new int[2];
        field.getLocationOnScreen(at);
        int fieldBottom = at[1] + field.getHeight();
        pad.getLocationOnScreen(at);
        // The pad's top on screen must equal the field's top plus its height: a field at 600 with
        // height 48 needs the pad at 648.
        assertEquals(shot, fieldBottom, at[1]);
        s.host.shot(s.main, shot);
    }

    private static int id(TradeScreens s, String name) {
        // getIdentifier returns 0 when no id of that name exists in the app's package.
        return s.main.getResources().getIdentifier(name, "id", s.main.getPackageName());
    }
}
