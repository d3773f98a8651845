/*
 * One test runs the insight-notification offer made after a first log-in. A user whose insight
 * setting is off logs in and keeps the offer, and the offer screen leads to the settings page.
 * There the switch is turned on through its terms dialog and saved, and the test waits for both
 * the session and the server to reflect it. The user then logs out and back in, and the test
 * asserts no offer screen follows.
 */
package com.brabetix.streaming.mymenu.sense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.brabetix.streaming.AppHost;
import com.brabetix.streaming.LoginActivity;
import com.brabetix.streaming.MainActivity;
import com.brabetix.streaming.popupactivity.SenseSuggestionActivity;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.tns.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The insight notifications offered after a user's first log-in (one test in its own class: the
 * main screen makes its after-log-in offers once per log-in of the app's process).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class SenseOfferTest {

    /** With insight notifications off the offer leads to their settings, where they are turned on; it is made once per user. */
    @Test
    public void offerLeadsToSettingsOnce() {
        AppHost host = new AppHost();
        host.server.setSenseDispatchInterval(1);
        SenseUi.newUser(host, "offer1");
        host.server.setNotificationSetting("offer1", "sense", false);
        // true keeps the offer queued, so the follow on the next line can start it.
        MainActivity main = SenseUi.login(host, "offer1", true);
        // The offer may come well after the main screen appears, hence a 10 s limit.
        Activity offer = host.follow(10000);
        assertTrue(String.valueOf(offer), offer instanceof SenseSuggestionActivity);
        assertEquals(main.getString(R.string.sense_suggestion_after_login_off),
                ((TextView) offer.findViewById(R.id.suggestion_text)).getText().toString());
        View toSettings = offer.findViewById(R.id.to_noti_setting_btn);
        assertEquals(View.VISIBLE, toSettings.getVisibility());
        toSettings.performClick();
        // The click alone does not move the app; delivering the offer's result back to main is
        // what opens the settings page.
        host.returnResult(offer);
        host.settle(500);
        // the insight settings: my-menu page 7, its insight switch off
        assertEquals(UserSession.getInstance().customizeManager.getMymenuPosition(), main.selectedTab);
        assertEquals(7, SenseUi.currentPage(main));
        View settings = SenseUi.page(main, 7).getView();
        ToggleButton senseSwitch = settings.findViewById(R.id.sense_switch);
        assertFalse(senseSwitch.isChecked());
        // turned on (after its terms) and saved: the broker keeps it, the insights server is told
        SenseUi.tap(host, senseSwitch);
        // The terms are a platform DialogFragment, found by tag on the framework fragment manager
        // rather than the support one.
        DialogFragment terms = (DialogFragment) main.getFragmentManager().findFragmentByTag("SenseDisclaimerFragment");
        SenseUi.tap(host, terms.getDialog().findViewById(R.id.agree_button));
        assertTrue(senseSwitch.isChecked());
        SenseUi.tap(host, settings.findViewById(R.id.noti_setting_save));
        // Both must hold: the session's saved setting and the server's SENSE_ENABLE event.
        SenseUi.until(host, () -> UserSession.getInstance().afterLoginMessage.getFvNotificationMobileSetting().getIsSense()
                && host.server.senseEvents("offer1").contains("SENSE_ENABLE|NOTI_SETTING|"), 5000);

        // after log-out, the same user's next log-in is not offered it again
        main.logout(null);
        Activity login = host.follow(10000);
        // Log-out may start other screens first, so screens are followed until the log-in screen
        // is reached.
        while (login != null && !(login instanceof LoginActivity)) {
            login = host.follow(10000);
        }
        ((EditText) login.findViewById(R.id.pre_login_et_username)).setText("offer1");
        ((EditText) login.findViewById(R.id.pre_login_et_password)).setText("pass1234");
        login.findViewById(R.id.pre_login_btn_login).performClick();
        assertTrue(host.followToMain(false) instanceof MainActivity);
        // With the offer kept, null here proves no offer screen started within 5 s.
        assertNull(host.follow(5000));
    }
}
