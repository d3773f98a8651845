/*
 * Drives the Settings page of my menu (pager page 3) through Robolectric as a user would, checking
 * both the screen and the session's settingManager. The first test flips three toggles and saves.
 * It then logs out and back in to show that the saved values are loaded again. The second test
 * leaves the page with an unsaved edit and tries the leave prompt's Cancel and No buttons. Each
 * test builds its own AppHost and calls settle after taps, so that posted work and dialogs run
 * before the assertions.
 */
package com.brabetix.streaming.mymenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.brabetix.streaming.AppHost;
import com.brabetix.streaming.MainActivity;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.tns.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** Settings in my menu: edited, saved to the broker, and read back at the next log-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class SettingFragmentTest {

    @Test
    public void settingsSavedAndReadBack() {
        AppHost host = new AppHost();
        // A user of its own with one cash-balance account, so the NVDR choice saved here does not
        // change the demo user that other tests log in as.
        host.server.addUser("mmset", "set12345", "654321");
        host.server.addEquityAccount("mmset", "0700001", "CASH_BALANCE", 100000, 0);
        MainActivity main = MyMenuScreens.openMyMenu(host, "mmset", "set12345");
        MyMenuScreens.tapMenu(host, main, "Settings");
        SettingFragment settings = (SettingFragment) MyMenuScreens.page(main, 3);
        ToggleButton nvdr = settings.getView().findViewById(R.id.nvdr_switch);
        // Starting unchecked matters because the click below must turn NVDR on, which is the
        // direction that raises a confirmation dialog.
        assertFalse(nvdr.isChecked());

        // NVDR on asks first; the title tells of the unsaved change
        nvdr.performClick();
        host.settle(200);
        // Accepting with the positive button keeps the toggle on, and only then does the title
        // change to the unsaved-change text.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle(200);
        TextView title = settings.getView().findViewById(R.id.setting_fm_title);
        assertEquals(main.getString(R.string.setting_change), title.getText().toString());
        // confirmation pop-up off, auto-fill price on
        ToggleButton popup = settings.getView().findViewById(R.id.confirm_pop_up_switch);
        ToggleButton autoFill = settings.getView().findViewById(R.id.auto_fill_price_switch);
        // These defaults are what the read-back relies on: popup on and auto-fill off, so one tap
        // on each inverts both, and after the log-in they are expected false and true.
        assertTrue(popup.isChecked());
        assertFalse(autoFill.isChecked());
        MyMenuScreens.tap(host, popup);
        MyMenuScreens.tap(host, autoFill);

        settings.getView().findViewById(R.id.mo_setting_save).performClick();
        // Saving returns the pager to page 0, the menu list, and waiting for that means the save
        // has finished before the session is read.
        MyMenuScreens.untilPage(host, main, 0);
        assertTrue(UserSession.getInstance().settingManager.nvdr);
        assertEquals(0, MyMenuScreens.currentPage(main));

        // log-out, then the next log-in reads the saved values (NVDR from the broker)
        host.logOut(main);
        // A new MainActivity after the log-out, so the checks below read what this log-in loaded,
        // not the old fragment's state.
        main = MyMenuScreens.openMyMenu(host, "mmset", "set12345");
        MyMenuScreens.tapMenu(host, main, "Settings");
        settings = (SettingFragment) MyMenuScreens.page(main, 3);
        assertTrue(((ToggleButton) settings.getView().findViewById(R.id.nvdr_switch)).isChecked());
        assertFalse(((ToggleButton) settings.getView().findViewById(R.id.confirm_pop_up_switch)).isChecked());
        assertTrue(((ToggleButton) settings.getView().findViewById(R.id.auto_fill_price_switch)).isChecked());
        assertFalse(UserSession.getInstance().settingManager.confirmationPopup);
        assertTrue(UserSession.getInstance().settingManager.autoFillPrice);
        // With nothing edited since the page opened, the title is back to the plain setting text.
        assertEquals(main.getString(R.string.setting), ((TextView) settings.getView().findViewById(R.id.setting_fm_title)).getText().toString());
    }

    @Test
    public void unsavedChangesAskBeforeLeaving() {
        AppHost host = new AppHost();
        MainActivity main = MyMenuScreens.openMyMenu(host, "demo", "demo1234");
        MyMenuScreens.tapMenu(host, main, "Settings");
        SettingFragment settings = (SettingFragment) MyMenuScreens.page(main, 3);
        ToggleButton popup = settings.getView().findViewById(R.id.confirm_pop_up_switch);
        // The starting state is recorded rather than assumed, so the final check holds whatever
        // the demo user last saved.
        boolean before = popup.isChecked();
        popup.performClick();
        host.settle(200);

        // leaving for another tab with an unsaved edit asks; Cancel stays on the page
        MyMenuScreens.tapTab(host, main, "Portfolio");
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        // Neutral is Cancel here: the tap on Portfolio is dropped and the my-menu tab stays
        // selected.
        ask.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        host.settle(200);
        assertEquals(UserSession.getInstance().customizeManager.getMymenuPosition(), main.selectedTab);

        // No drops the edit and goes on; nothing reached the session's settings
        MyMenuScreens.tapTab(host, main, "Portfolio");
        // Negative (No) throws the edit away and lets the switch to Portfolio go through.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        host.settle(300);
        assertEquals(UserSession.getInstance().customizeManager.getPortfolioPosition(), main.selectedTab);
        // The session still holds the value read before the click, so the dropped edit never
        // reached settingManager.
        assertEquals(before, UserSession.getInstance().settingManager.confirmationPopup);
    }
}
