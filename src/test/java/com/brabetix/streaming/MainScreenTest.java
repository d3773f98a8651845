/*
 * Drives a full session through AppHost: it seeds a user with three accounts on the server, logs
 * in, checks the bottom tabs and account bar, switches accounts through the account list, reads
 * the detail panel, then logs out and back in. The fields host and main carry the live app and
 * activity between steps, and host.settle after each click lets server replies update the views.
 * The final log-in checks that the account chosen last becomes current in the new session.
 */
package com.brabetix.streaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Instrumentation;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.brabetix.streaming.mymenu.notification.NotiCenterList;
import com.brabetix.streaming.notification.receiver.StreamingNotiInAppCenter;
import com.brabetix.streaming.template.TopMenuFragment;
import com.brabetix.streaming.tns.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen after log-in: its bottom tabs and the account bar with the account list (switch
 * account) and the account detail panel, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {

    static final String USER = "mainpanel";
    static final String PASSWORD = "panel1234";
    /**
     * Set after the first seeding so the user and accounts are added at most once while the flag
     * stays set.
     */
    private static boolean userAdded;

    private AppHost host;
    private MainActivity main;

    @Test
    public void tabsAndAccountPanel() throws Exception {
        host = new AppHost();
        if (!userAdded) {
            // an own user: the account chosen last is kept by the server
            host.server.addUser(USER, PASSWORD, "246810");
            // The figures checked below come from these rows: 250000 shows as 250,000.00, and the
            // credit row's 100000 and 400000 add up to the 500,000.00 line-available figure.
            host.server.addEquityAccount(USER, "0770001", "CASH_BALANCE", 250000, 0);
            host.server.addEquityAccount(USER, "0770002", "CREDIT_BALANCE", 100000, 400000);
            host.server.addDerivativesAccount(USER, "0770009", 300000);
            userAdded = true;
        }
        main = (MainActivity) host.login(USER, PASSWORD);
        assertNotNull("log-in ends on the main screen", main);
        host.settle(500);

        List<String> tabs = new ArrayList<>();
        // Each child of the strip's first child is one tab view, read for its label in on-screen
        // order.
        ViewGroup strip = (ViewGroup) main.slidingTab.getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            tabs.add(text(strip.getChildAt(i), R.id.bottom_icon_label));
        }
        assertEquals("[Realtime, Buy/Sell, Portfolio, My Menu, Logout]", tabs.toString());
        assertEquals(0, main.viewpager.getCurrentItem());
        assertTrue(main.getFragmentAt(0).getView().isShown());
        // the account bar: the first account with its figures from the server
        assertEquals("0770001", main.currectAccountNo.getText().toString());
        assertEquals("250,000.00", main.accountCashBalance.getText().toString());
        host.shot(main, "main-1-tabs");

        // the account list, and a switch to the derivatives account
        main.findViewById(R.id.account_list_show_hide).performClick();
        host.settle(200);
        ListView list = main.findViewById(R.id.account_list_listview);
        assertEquals(View.VISIBLE, main.accountList.getVisibility());
        assertEquals(3, list.getAdapter().getCount());
        // Items follow the order the accounts were added, so position 2 is the derivatives
        // account.
        assertEquals("0770009 (TFEX)", list.getAdapter().getItem(2));
        host.shot(main, "main-2-accounts");
        // Selects position 2 with id 2; the longer settle lets the switch reach the server and
        // refresh the bar, which also closes the list.
        list.performItemClick(null, 2, 2);
        host.settle(2000);
        assertEquals(View.GONE, main.accountList.getVisibility());
        assertEquals("0770009", main.currectAccountNo.getText().toString());
        assertEquals(main.getString(R.string.main_acc_info_exc_eqi), main.accountCashBalanceLabel.getText().toString());
        assertEquals("300,000.00", main.accountCashBalance.getText().toString());

        // its detail panel
        main.findViewById(R.id.account_detail_show_hide).performClick();
        host.settle(200);
        assertEquals(View.VISIBLE, main.accountDetail.getVisibility());
        ListView rows = main.findViewById(R.id.account_detail_listview);
        assertEquals(6, rows.getAdapter().getCount());
        host.shot(main, "main-3-detail");
        main.findViewById(R.id.account_info_close).performClick();
        host.settle(200);
        assertEquals(View.GONE, main.accountDetail.getVisibility());

        // the credit balance account lists its margin figures
        main.findViewById(R.id.main_curr_acc_no).performClick();
        host.settle(200);
        list.performItemClick(null, 1, 1);
        host.settle(2000);
        assertEquals("0770002", main.currectAccountNo.getText().toString());
        main.findViewById(R.id.account_detail_show_hide).performClick();
        host.settle(200);
        List<String> labels = new ArrayList<>();
        // Rows are joined as label=value so each check below matches one exact pair and the whole
        // set prints on failure.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            labels.add(((MainActivity.AccountDetailRow) rows.getAdapter().getItem(i)).label + "=" + ((MainActivity.AccountDetailRow) rows.getAdapter().getItem(i)).value);
        }
        assertTrue(labels.toString(), labels.contains(main.getString(R.string.main_acc_info_margin_require) + "=0.00"));
        assertTrue(labels.toString(), labels.contains(main.getString(R.string.main_acc_info_cred_limit) + "=400,000.00"));
        assertEquals("500,000.00", main.accountLineAvailable.getText().toString());

        // the account chosen last is the current one at the next log-in
        main.logout(null);
        // Log-out may pass through several screens, so follow is called until the log-in screen
        // appears or it returns null.
        android.app.Activity screen = host.follow(10000);
        while (screen != null && !(screen instanceof LoginActivity)) {
            screen = host.follow(10000);
        }
        assertNotNull("log-out ends on the log-in screen", screen);
        // the phone destroys the main screen that log-out finished: its header and inbox stop listening
        Instrumentation system = InstrumentationRegistry.getInstrumentation();
        system.callActivityOnPause(main);
        system.callActivityOnStop(main);
        system.callActivityOnDestroy(main);
        // Counts by isInstance, so listeners of subclasses count too; zero shows the destroyed
        // screen's header and inbox unregistered.
        assertEquals(0, listeners(TopMenuFragment.class));
        assertEquals(0, listeners(NotiCenterList.class));
        ((TextView) screen.findViewById(R.id.pre_login_et_username)).setText(USER);
        ((TextView) screen.findViewById(R.id.pre_login_et_password)).setText(PASSWORD);
        screen.findViewById(R.id.pre_login_btn_login).performClick();
        main = (MainActivity) host.followToMain();
        assertNotNull(main);
        host.settle(500);
        // 0770002 was picked last, so the server's stored choice becomes the current account after
        // the new log-in.
        assertEquals("0770002", main.currectAccountNo.getText().toString());
    }

    private static long listeners(Class<?> type) {
        return StreamingNotiInAppCenter.getListeners().stream().filter(type::isInstance).count();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
