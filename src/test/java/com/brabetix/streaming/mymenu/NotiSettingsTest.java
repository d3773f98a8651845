/*
 * Exercises the notification settings page, page 7, in two tests. The first forces notifications
 * off and goes through the terms dialog twice, declining and then agreeing. It flips market
 * summary and saves, then checks the session copy and the copy read back after a fresh log-in.
 * Last, it leaves a change unsaved so the price-alert row prompts to save it before opening the
 * criteria page. The second test seeds a session flag through an activity lifecycle callback and
 * checks that saving an unrelated change keeps both condition-order alert values true. terms finds
 * the disclaimer fragment by tag between two settles.
 */
package com.brabetix.streaming.mymenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ToggleButton;

import com.brabetix.streaming.AppHost;
import com.brabetix.streaming.MainActivity;
import com.brabetix.streaming.data.message.FvNotificationMobileSetting;
import com.brabetix.streaming.notification.sense.SenseNotificationManager;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.tns.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** Notification settings: turned on through the terms, changed, saved and read back at the next log-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NotiSettingsTest {

    @Test
    public void settingsSavedAndReadBack() throws Exception {
        AppHost host = new AppHost();
        host.server.addUser("mmnset", "nset1234", "888888");
        host.server.addEquityAccount("mmnset", "0700701", "CASH_BALANCE", 100000, 0);
        MainActivity main = MyMenuScreens.openMyMenu(host, "mmnset", "nset1234");
        MyMenuScreens.tapMenu(host, main, SenseNotificationManager.getSettingsTitle(main.getResources()));
        assertEquals(7, MyMenuScreens.currentPage(main));
        View page = MyMenuScreens.page(main, 7).getView();
        ToggleButton notifications = page.findViewById(R.id.noti_switch);
        // The switch may start on; turning it off first gives every run the same start, with the
        // config zone hidden.
        if (notifications.isChecked()) {
            MyMenuScreens.tap(host, notifications);
        }
        View zone = page.findViewById(R.id.noti_config_zone);
        assertEquals(View.GONE, zone.getVisibility());

        // turning notifications on asks for the terms first: declined = stays off
        MyMenuScreens.tap(host, notifications);
        terms(host, main, R.id.disagree_button);
        // Declining leaves the switch unchecked, so the second tap below asks for the terms again.
        assertFalse(notifications.isChecked());
        MyMenuScreens.tap(host, notifications);
        terms(host, main, R.id.agree_button);
        assertTrue(notifications.isChecked());
        assertEquals(View.VISIBLE, zone.getVisibility());
        ToggleButton marketSummary = page.findViewById(R.id.noti_market_sum_switch);
        // summary holds the value the switch will have after the tap; for example, unchecked now
        // means true is expected once saved.
        boolean summary = !marketSummary.isChecked();
        MyMenuScreens.tap(host, marketSummary);

        MyMenuScreens.tap(host, page.findViewById(R.id.noti_setting_save));
        // main is reassigned below, so the lambda needs this effectively final copy.
        MainActivity shown = main;
        MyMenuScreens.until(host, () -> MyMenuScreens.currentPage(shown) != 7, 5000);
        // Leaving page 7 marks the save as done; the stored setting is then read from the
        // session's after-login message.
        FvNotificationMobileSetting saved = UserSession.getInstance().afterLoginMessage.getFvNotificationMobileSetting();
        assertTrue(saved.getIsNotification());
        assertEquals(summary, saved.getIsMarketSummaryAlert());

        // After a fresh log-in, the switches must show the saved values read back at that log-in.
        main = MyMenuScreens.openMyMenu(host, "mmnset", "nset1234");
        MyMenuScreens.tapMenu(host, main, SenseNotificationManager.getSettingsTitle(main.getResources()));
        page = MyMenuScreens.page(main, 7).getView();
        assertTrue(((ToggleButton) page.findViewById(R.id.noti_switch)).isChecked());
        assertEquals(summary, ((ToggleButton) page.findViewById(R.id.noti_market_sum_switch)).isChecked());

        // a change left unsaved: the price-alert row asks first; Yes saves it and opens the alert
        // criteria, whose Save goes back to the settings
        MyMenuScreens.tap(host, page.findViewById(R.id.noti_market_sum_switch));
        MyMenuScreens.tap(host, page.findViewById(R.id.noti_price_volume_criteria_layout));
        // The positive button answers the prompt with Yes; the session must then hold the toggled
        // value, !summary, before the criteria page is saved.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MyMenuScreens.untilPage(host, main, 8);
        assertEquals(!summary, UserSession.getInstance().afterLoginMessage.getFvNotificationMobileSetting().getIsMarketSummaryAlert());
        host.shot(main, "noti-alert-criteria");
        MyMenuScreens.tap(host, MyMenuScreens.page(main, 8).getView().findViewById(R.id.noti_setting_save));
        MyMenuScreens.untilPage(host, main, 7);
    }


    @Test
    public void hiddenConditionOrderAlertsKeepTheirSavedValues() {
        AppHost host = new AppHost();
        host.server.addUser("mmncond", "ncond123", "777777");
        host.server.addEquityAccount("mmncond", "0700702", "CASH_BALANCE", 100000, 0);
        // a broker that shows conditional orders but has their notifications off (set as the main screen starts)
        host.app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // Runs before MainActivity's onCreate, so the flag is already false when the main
            // screen starts; the other callbacks do nothing.
            @Override public void onActivityPreCreated(Activity activity, Bundle state) {
                if (activity instanceof MainActivity) {
                    ReflectionHelpers.setField(UserSession.getInstance().afterLoginMessage, "fvIsEnableConditionOrderNoti", false);
                }
            }
            @Override public void onActivityCreated(Activity activity, Bundle state) { }
            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityResumed(Activity activity) { }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            @Override public void onActivityDestroyed(Activity activity) { }
        });
        MainActivity main = MyMenuScreens.openMyMenu(host, "mmncond", "ncond123");
        FvNotificationMobileSetting before = UserSession.getInstance().afterLoginMessage.getFvNotificationMobileSetting();
        // Before any save, both condition-order values are true even though the flag is off.
        assertTrue(before.getIsConditionOrderShowInNotification());
        assertTrue(before.getIsConditionOrderAlertPopup());
        MyMenuScreens.tapMenu(host, main, SenseNotificationManager.getSettingsTitle(main.getResources()));
        View page = MyMenuScreens.page(main, 7).getView();
        // Any change will do; flipping market summary gives the save something to send.
        MyMenuScreens.tap(host, page.findViewById(R.id.noti_market_sum_switch));
        MyMenuScreens.tap(host, page.findViewById(R.id.noti_setting_save));
        MainActivity shown = main;
        MyMenuScreens.until(host, () -> MyMenuScreens.currentPage(shown) != 7, 5000);
        FvNotificationMobileSetting saved = UserSession.getInstance().afterLoginMessage.getFvNotificationMobileSetting();
        assertTrue(saved.getIsConditionOrderShowInNotification());
        assertTrue(saved.getIsConditionOrderAlertPopup());

        // the broker's copy too
        MyMenuScreens.openMyMenu(host, "mmncond", "ncond123");
        saved = UserSession.getInstance().afterLoginMessage.getFvNotificationMobileSetting();
        assertTrue(saved.getIsConditionOrderShowInNotification());
        assertTrue(saved.getIsConditionOrderAlertPopup());
    }

    private static void terms(AppHost host, MainActivity main, int button) {
        // Settles before the lookup so the fragment is attached, and after the tap so the switch
        // and zone reflect the choice.
        host.settle(300);
        DialogFragment terms = (DialogFragment) main.getFragmentManager().findFragmentByTag("NotiDisclaimerDialogFragment");
        MyMenuScreens.tap(host, terms.getDialog().findViewById(button));
        host.settle(300);
    }
}
