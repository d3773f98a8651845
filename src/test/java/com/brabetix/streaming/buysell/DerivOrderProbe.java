package com.brabetix.streaming.buysell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.brabetix.streaming.AppHost;
import com.brabetix.streaming.tns.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;
import java.util.List;

/** Place a derivatives order: a long limit order on an index futures series from the long form. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class DerivOrderProbe {

    @Test
    public void placesALongOrderAndShowsItInOrderStatus() {
        TradeScreens s = new TradeScreens(new AppHost());
        s.loginNewUser("dvlong", "0300021", "D", 1_000_000);
        s.touchTab(R.id.main_slidingTab, "Buy/Sell");
        assertEquals("Long Short Click", TradeScreens.texts(s.main.findViewById(R.id.bs_slidingTab)).trim());

        // "S50" and Enter takes the first series the list suggests
        s.typeSymbol(R.id.bs_dv_buy_series, "S50");
        String series = s.text(R.id.bs_dv_buy_series);
        assertTrue(series, series.startsWith("S50"));
        String price = new BigDecimal(s.text(R.id.stock_price).replace(",", "")).subtract(new BigDecimal("2.00")).toPlainString();
        s.type(R.id.volume, "2");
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
        assertTrue(rows.get(0), rows.get(0).startsWith(series + " Long O " + price + " 2"));
    }
}
