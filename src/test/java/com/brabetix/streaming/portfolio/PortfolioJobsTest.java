package com.brabetix.streaming.portfolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.brabetix.streaming.AppHost;
import com.brabetix.streaming.buysell.TradeScreens;
import com.brabetix.streaming.tns.R;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The portfolio tab's jobs, each from log-in (a user of the test's own): order status with change and
 * cancel, the portfolio of an equity account (and its sorting) and of a derivatives account, and the
 * day's deal summary.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class PortfolioJobsTest {
    @Test
    public void changesThenCancelsAnOpenOrder() {
        TradeScreens s = new TradeScreens(new AppHost());
        s.loginNewUser("ordchange", "0300011", "CASH_BALANCE", 1_000_000);
        s.touchTab(R.id.main_slidingTab, "Buy/Sell");
        s.typeSymbol(R.id.bs_eq_symbol, "DELTA");
        BigDecimal last = new BigDecimal(s.text(R.id.stock_price));
        String price = last.subtract(new BigDecimal("1.00")).toPlainString();
        s.buyEquity("DELTA", "300", price);

        // order status opened by the app: the row, its detail and its change button
        assertEquals(List.of("DELTA B " + price + " 300 O"), s.shownRows(1));
        View row = expand(s, s.shownList(R.id.listView));
        String orderNo = ((TextView) row.findViewById(R.id.order_detail_order_data)).getText().toString();
        s.press(row.findViewById(R.id.btn_change_order));
        String newPrice = last.subtract(new BigDecimal("1.25")).toPlainString();
        ((TextView) s.dialogView(R.id.edVolume)).setText("200");
        ((TextView) s.dialogView(R.id.edPin)).setText(standin.broker.BrokerServer.DEMO_PIN);
        // a price that is only a separator is refused with the price alert, and nothing is sent
        ((TextView) s.dialogView(R.id.edPrice)).setText(",");
        s.dialogView(R.id.btnConfirm).performClick();
        s.awaitAlert(s.main.getString(R.string.bs_validate_price));
        s.pressAlert(AlertDialog.BUTTON_POSITIVE);
        ((TextView) s.dialogView(R.id.edPrice)).setText(newPrice);
        s.dialogView(R.id.btnConfirm).performClick();
        s.awaitAlert("Change order " + orderNo + " submitted");
        s.pressAlert(AlertDialog.BUTTON_POSITIVE);
        assertEquals(List.of("DELTA B " + newPrice + " 200 O"), s.shownRows(1));
        assertEquals(List.of(orderNo + "|DELTA|B||" + newPrice + "|200|0|0|O|O"), s.host.server.orders("0300011"));

        row = expand(s, s.shownList(R.id.listView));
        s.press(row.findViewById(R.id.btn_cancel_order));
        // without the PIN the dialog asks for it and sends nothing
        s.dialogView(R.id.btnConfirm).performClick();
        s.awaitAlert(s.main.getString(R.string.bs_validate_pin));
        s.pressAlert(AlertDialog.BUTTON_POSITIVE);
        ((TextView) s.dialogView(R.id.edPin)).setText(standin.broker.BrokerServer.DEMO_PIN);
        s.dialogView(R.id.btnConfirm).performClick();
        s.awaitAlert("Cancel order " + orderNo + " submitted");
        s.pressAlert(AlertDialog.BUTTON_POSITIVE);
        assertEquals(List.of("DELTA B " + newPrice + " 200 X"), TradeScreens.rows(s.shownList(R.id.listView)));
        assertEquals(List.of(orderNo + "|DELTA|B||" + newPrice + "|200|0|200|X|O"), s.host.server.orders("0300011"));
    }

    @Test
    public void showsTheHoldingsAndSortsThem() {
        AppHost host = new AppHost();
        TradeScreens s = new TradeScreens(host);
        host.server.addUser("porteq", "passporteq", standin.broker.BrokerServer.DEMO_PIN);
        host.server.addEquityAccount("porteq", "0300031", "CASH_BALANCE", 100_000, 0);
        host.server.addPosition("0300031", "BRAVO", 2_000, "138.50");
        host.server.addPosition("0300031", "DELTA", 5_000, "35.25");
        host.server.addPosition("0300031", "GLINT", 10_000, "6.10");
        s.main = host.login("porteq", "passporteq");
        host.settle(1000);
        s.openPortfolioPage("Portfolio");

        // symbol, volume, average price, then the market price and P/L (which move with the market)
        assertEquals("Sort by Symbol ▲", ((android.widget.TextView) s.shown(R.id.sort_by_label)).getText().toString());
        assertEquals(List.of("BRAVO 2,000 138.50", "DELTA 5,000 35.25", "GLINT 10,000 6.10"), heads(s));

        // sort by actual volume, descending, in the sort screen
        s.click(s.shown(R.id.sort_by_layout));
        Activity sorter = host.follow(3000);
        s.click(sorter.findViewById(R.id.port_sort_frame_actual_volume));
        s.click(sorter.findViewById(R.id.port_sort_frame_desc));
        s.click(sorter.findViewById(R.id.symbol_sel_save_button));
        assertTrue(sorter.isFinishing());
        host.returnResult(sorter);
        assertEquals("Sort by Act. Vol. ▼", ((android.widget.TextView) s.shown(R.id.sort_by_label)).getText().toString());
        assertEquals(List.of("GLINT 10,000 6.10", "DELTA 5,000 35.25", "BRAVO 2,000 138.50"), heads(s));
    }

    @Test
    public void showsTheUnrealizedPercentOfAHolding() {
        AppHost host = new AppHost();
        TradeScreens s = new TradeScreens(host);
        host.server.addUser("portpct", "passportpct", standin.broker.BrokerServer.DEMO_PIN);
        host.server.addEquityAccount("portpct", "0300033", "CASH_BALANCE", 100_000, 0);
        host.server.addPosition("0300033", "DELTA", 1_000, "35.25");
        host.server.setMarketMoving(false);
        try {
            host.server.trade("DELTA", "36.00", 1);
            s.main = host.login("portpct", "passportpct");
            host.settle(1000);
            s.openPortfolioPage("Portfolio");
            assertEquals(1, s.shownRows(1).size());

            // the detail's unrealized shows the P/L, then in brackets that P/L as a percent of the cost
            View row = s.shownList(R.id.listView).getChildAt(1);
            String unrealized = ((TextView) row.findViewById(R.id.unrealizedRow)).getText().toString();
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\S+) \\((\\S+)%\\)").matcher(unrealized);
            assertTrue(unrealized, m.matches());
            BigDecimal amount = number(((TextView) row.findViewById(R.id.amount)).getText().toString());
            BigDecimal percent = number(m.group(1)).multiply(new BigDecimal(100)).divide(amount, 2, java.math.RoundingMode.HALF_UP);
            assertTrue(unrealized, percent.subtract(number(m.group(2))).abs().compareTo(new BigDecimal("0.01")) <= 0);
        } finally {
            host.server.setMarketMoving(true);
        }
    }

    @Test
    public void showsADerivativesPosition() {
        AppHost host = new AppHost();
        TradeScreens s = new TradeScreens(host);
        // the stand-in's front-month index futures series: S50 + month code + year
        Calendar next = Calendar.getInstance();
        next.add(Calendar.MONTH, 1);
        String series = "S50" + "FGHJKMNQUVXZ".charAt(next.get(Calendar.MONTH)) + String.format(Locale.US, "%02d", next.get(Calendar.YEAR) % 100);
        host.server.addUser("portdv", "passportdv", standin.broker.BrokerServer.DEMO_PIN);
        host.server.addDerivativesAccount("portdv", "0300032", 500_000);
        host.server.addPosition("0300032", series, 3, "925.00");
        // the series stands at 930.00 while the market is still
        host.server.setMarketMoving(false);
        try {
            host.server.trade(series, "930.00", 1);
            s.main = host.login("portdv", "passportdv");
            host.settle(1000);

            // the account's detail: equity is the cash plus the P/L (5.00 x 3 lots x 200), the margin
            // required a tenth of the position's value (930.00 x 600), maintenance 70% of that
            s.main.findViewById(R.id.account_detail_show_hide).performClick();
            host.settle(200);
            assertEquals(List.of("Excess Equity 447,200.00", "Equity 503,000.00", "Total MR 55,800.00", "Total MM 39,060.00",
                    "Call/Force Flag Normal", "Call/Force MR 0.00"), TradeScreens.rows(s.shownList(R.id.account_detail_listview)));
            assertEquals("444,200.00", ((TextView) s.main.findViewById(R.id.main_curr_acc_line)).getText().toString());
            s.main.findViewById(R.id.account_info_close).performClick();
            host.settle(200);
            s.openPortfolioPage("Portfolio");

            List<String> rows = s.shownRows(1);
            assertEquals(rows.toString(), 1, rows.size());
            // series, side, available lots, average and market price, P/L = (market - average) x lots x 200
            String[] cells = rows.get(0).split(" ");
            assertEquals(series + " L 3 925.00", String.join(" ", cells[0], cells[1], cells[2], cells[3]));
            BigDecimal profit = new BigDecimal(cells[4]).subtract(new BigDecimal("925.00")).multiply(new BigDecimal(600));
            assertEquals(String.format(Locale.US, "%s%,.2f", profit.signum() > 0 ? "+" : "", profit), cells[5]);
        } finally {
            host.server.setMarketMoving(true);
        }
    }

    @Test
    public void showsTheDayDealAndTheAccountTotal() {
        TradeScreens s = new TradeScreens(new AppHost());
        s.loginNewUser("dealer", "0300041", "CASH_BALANCE", 1_000_000);
        s.touchTab(R.id.main_slidingTab, "Buy/Sell");
        s.typeSymbol(R.id.bs_eq_symbol, "DELTA");
        String price = new BigDecimal(s.text(R.id.stock_price)).add(new BigDecimal("0.50")).toPlainString();
        s.buyEquity("DELTA", "1000", price);
        assertEquals(List.of("DELTA B " + price + " 1,000 M"), s.shownRows(1));
        List<String> book = s.host.server.orders("0300041");
        assertEquals(book.toString(), 1, book.size());
        assertTrue(book.get(0), book.get(0).contains("|DELTA|B||" + price + "|1000|1000|0|M|"));

        s.touchTab(R.id.pf_slidingTab, "Deal Sum");
        s.tapRow(s.shownList(R.id.listView), 0);
        List<String> deals = s.shownRows(2);
        assertEquals(deals.toString(), 2, deals.size());
        // symbol side volume price amount, the labelled fee, VAT and net, then the footer: settlement fee, net paid
        java.util.regex.Matcher deal = java.util.regex.Pattern.compile("DELTA B 1,000 (\\S+) (\\S+) Fee (\\S+) VAT (\\S+) Net amount (\\S+)")
                .matcher(deals.get(0));
        assertTrue(deals.get(0), deal.matches());
        BigDecimal matched = new BigDecimal(deal.group(1));
        BigDecimal amount = number(deal.group(2));
        assertEquals(0, matched.multiply(new BigDecimal(1000)).compareTo(amount));
        BigDecimal net = number(deal.group(5));
        // net = amount + fee + VAT (each shown rounded to the cent)
        assertTrue(deals.get(0), amount.add(number(deal.group(3))).add(number(deal.group(4))).subtract(net).abs().compareTo(new BigDecimal("0.01")) <= 0);
        assertEquals("Settlement fee 0.00 Net paid / received -" + deal.group(5), deals.get(1));

        s.click(s.shown(R.id.summary_label));
        s.host.settle(1000);
        List<String> accounts = s.shownRows(4);
        // the equity label, the account (net, fees and VAT, labelled), the equity total, the derivatives label
        String fees = accounts.get(1).substring(accounts.get(1).lastIndexOf(' ') + 1);
        assertEquals(List.of("Equity", "0300041 Net paid / received -" + deal.group(5) + " Fee and VAT " + fees, "Total -" + deal.group(5), "Derivatives"),
                accounts);
    }

    /** Taps the first order's row until its detail (with the change / cancel buttons) shows; returns the row. */
    private static View expand(TradeScreens s, ListView list) {
        if (!list.getChildAt(1).findViewById(R.id.order_more_detail).isShown()) {
            s.tapRow(list, 0);
        }
        View row = list.getChildAt(1);
        assertTrue(row.findViewById(R.id.order_more_detail).isShown());
        return row;
    }

    /** The first three columns (symbol, volume, average price) of each portfolio row. */
    private static List<String> heads(TradeScreens s) {
        List<String> heads = new ArrayList<>();
        for (String row : s.shownRows(3)) {
            String[] cells = row.split(" ");
            heads.add(cells[0] + " " + cells[1] + " " + cells[2]);
        }
        return heads;
    }

    private static BigDecimal number(String text) {
        return new BigDecimal(text.replace(",", ""));
    }
}
