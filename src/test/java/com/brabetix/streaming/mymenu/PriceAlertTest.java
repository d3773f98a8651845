/*
 * Two tests on the alert criteria page, page 8. The first adds a price row, picks BRAVO in the
 * symbol selector and sets the value with the smart price popup. It then saves and lets the host's
 * server tick so the alert is sent. Finally it finds the price notification in the notification
 * centre, page 6, and checks that opening it selects the buy/sell tab. The second test checks the
 * direction label of a row switched from price to volume.
 */
package com.brabetix.streaming.mymenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.brabetix.streaming.AppHost;
import com.brabetix.streaming.MainActivity;
import com.brabetix.streaming.notification.data.NotiMessage;
import com.brabetix.streaming.notification.sense.SenseNotificationManager;
import com.brabetix.streaming.popupactivity.SymbolSelectorActivity;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.tns.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A price alert: added in the alert criteria with the smart price popup, saved to the broker,
 * sent by it when the price meets it, and shown in the notification centre, which opens the order
 * page for the symbol.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class PriceAlertTest {

    @Test
    public void priceAlertSetWithSmartPriceThenReceived() {
        AppHost host = new AppHost();
        host.server.addUser("mmalert", "alert123", "999999");
        host.server.addEquityAccount("mmalert", "0700801", "CASH_BALANCE", 100000, 0);
        MainActivity main = MyMenuScreens.openMyMenu(host, "mmalert", "alert123");
        MyMenuScreens.tapMenu(host, main, SenseNotificationManager.getSettingsTitle(main.getResources()));
        MyMenuScreens.tap(host, MyMenuScreens.page(main, 7).getView().findViewById(R.id.noti_price_volume_criteria_layout));
        assertEquals(8, MyMenuScreens.currentPage(main));
        View page = MyMenuScreens.page(main, 8).getView();

        MyMenuScreens.tap(host, page.findViewById(R.id.noti_add_price_criteria));
        ViewGroup rows = page.findViewById(R.id.noti_price_criteria_list);
        assertEquals(1, rows.getChildCount());
        View row = rows.getChildAt(0);
        MyMenuScreens.tap(host, row.findViewById(R.id.noti_price_symbol_edt));
        Activity selector = host.follow(3000);
        assertTrue(selector instanceof SymbolSelectorActivity);
        ListView symbols = selector.findViewById(R.id.all_symbol_listview);
        // Scans the selector's list for BRAVO and clicks it by index; with no match nothing is
        // picked, and the symbol assertion below fails.
        for (int i = 0; i < symbols.getAdapter().getCount(); i++) {
            if ("BRAVO".equals(String.valueOf(symbols.getAdapter().getItem(i)))) {
                symbols.performItemClick(null, i, i);
                break;
            }
        }
        host.returnTo(selector);
        assertEquals("BRAVO", ((android.widget.TextView) row.findViewById(R.id.noti_price_symbol_txt)).getText().toString());

        // the smart price popup starts at the last price and steps up and down by the price's tick
        EditText value = row.findViewById(R.id.noti_price_value);
        // Each try clicks the value field again and settles; the wait ends only when a popup is
        // showing with its current price filled in, since that may be missing on the first try.
        MyMenuScreens.until(host, () -> {
            value.performClick();
            host.settle(100);
            PopupWindow shown = shadowOf(host.app).getLatestPopupWindow();
            return shown != null && shown.isShowing() && ((Button) shown.getContentView().findViewById(R.id.current_price)).getText().length() > 0;
        }, 5000);
        View popup = shadowOf(host.app).getLatestPopupWindow().getContentView();
        // Thousands separators are stripped before parsing, so "1,234.50" becomes 1234.5.
        double last = Double.parseDouble(((Button) popup.findViewById(R.id.current_price)).getText().toString().replace(",", ""));
        assertTrue(last > 100 && last < 200); // BRAVO trades in the 0.50 tick band
        MyMenuScreens.tap(host, popup.findViewById(R.id.plus_price));
        // One plus step from the last price adds one tick, 0.5.
        assertEquals(last + 0.5, Double.parseDouble(value.getText().toString().replace(",", "")), 0.001);
        // Eleven minus steps from last + 0.5 give last + 0.5 - 5.5 = last - 5.
        for (int i = 0; i < 11; i++) {
            MyMenuScreens.tap(host, popup.findViewById(R.id.minus_price));
        }
        assertEquals(last - 5, Double.parseDouble(value.getText().toString().replace(",", "")), 0.001);
        // Tapping the current-price button closes the popup.
        MyMenuScreens.tap(host, popup.findViewById(R.id.current_price));
        assertFalse(shadowOf(host.app).getLatestPopupWindow().isShowing());

        MyMenuScreens.tap(host, page.findViewById(R.id.noti_setting_save));
        MyMenuScreens.untilPage(host, main, 7);
        assertEquals("BRAVO", UserSession.getInstance().afterLoginMessage.getFvNotificationMobileSetting().getPriceVolConditionList().get(0).getSymbol());

        // the broker sends the alert once the price is at or above it
        host.server.tick();
        MyMenuScreens.touch(host, main.findViewById(R.id.notifyIcon));
        assertEquals(6, MyMenuScreens.currentPage(main));
        ListView list = MyMenuScreens.page(main, 6).getView().findViewById(R.id.notificationListView);
        MyMenuScreens.until(host, () -> list.getAdapter().getCount() > 0, 5000);
        // Ends as the index of the last price notification for BRAVO, or -1 when there is none.
        int alert = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            NotiMessage noti = (NotiMessage) list.getAdapter().getItem(i);
            if (noti.type == NotiMessage.NotiType.price && "BRAVO".equals(noti.symbol)) {
                alert = i;
            }
        }
        assertTrue(alert >= 0);
        // opening it goes to the order page for the symbol
        MyMenuScreens.tap(host, list.getAdapter().getView(alert, null, list).findViewById(R.id.tv_noti_detail));
        host.settle(500);
        // Opening the alert switches the main screen to the buy/sell tab, whose position comes
        // from the customize manager.
        assertEquals(UserSession.getInstance().customizeManager.getBuySellPosition(), main.selectedTab);
    }

    /** A price row set to "less" and then switched to volume shows "more", the direction a volume alert is saved with. */
    @Test
    public void volumeRowShowsTheDirectionItSaves() {
        AppHost host = new AppHost();
        host.server.addUser("mmvolal", "volal123", "999998");
        host.server.addEquityAccount("mmvolal", "0700802", "CASH_BALANCE", 100000, 0);
        MainActivity main = MyMenuScreens.openMyMenu(host, "mmvolal", "volal123");
        MyMenuScreens.tapMenu(host, main, SenseNotificationManager.getSettingsTitle(main.getResources()));
        MyMenuScreens.tap(host, MyMenuScreens.page(main, 7).getView().findViewById(R.id.noti_price_volume_criteria_layout));
        View page = MyMenuScreens.page(main, 8).getView();
        MyMenuScreens.tap(host, page.findViewById(R.id.noti_add_price_criteria));
        View row = ((ViewGroup) page.findViewById(R.id.noti_price_criteria_list)).getChildAt(0);
        TextView direction = row.findViewById(R.id.noti_price_less_more);
        // One tap sets the row's direction to less.
        MyMenuScreens.tap(host, direction);
        assertEquals(main.getString(R.string.noti_price_vol_less), direction.getText().toString());

        ((Spinner) row.findViewById(R.id.noti_price_cri_spinner)).setSelection(1);
        host.settle(300);
        assertEquals(main.getResources().getStringArray(R.array.noti_price_type_criteria)[1],
                ((TextView) row.findViewById(R.id.noti_price_type_txt)).getText().toString());
        assertEquals(main.getString(R.string.noti_price_vol_more), direction.getText().toString());
    }
}
