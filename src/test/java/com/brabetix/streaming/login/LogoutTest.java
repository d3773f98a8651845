/*
 * Logs a remembered user in, then logs out through the main screen's log-out tab with host.logOut.
 * The test then checks the result of that step: it used the log-out tab, the main screen finished,
 * the session went inactive, and the log-in screen opened with the username kept. Finally it
 * checks that a closing alert was shown.
 */
package com.brabetix.streaming.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;

import com.brabetix.streaming.AppHost;
import com.brabetix.streaming.LoginActivity;
import com.brabetix.streaming.MainActivity;
import com.brabetix.streaming.logout.LogoutFragment;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.tns.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job: log out from the main screen's log-out tab. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Test
    public void logsOutToTheLogInScreenWithItsMessage() {
        AppHost host = new AppHost();
        host.server.addUser("bye1", "byepass1", "123456");
        host.server.addEquityAccount("bye1", "0777401", "CASH", 100_000, 0);
        Activity login = host.launchToLogin();
        ((EditText) login.findViewById(R.id.pre_login_et_username)).setText("bye1");
        ((EditText) login.findViewById(R.id.pre_login_et_password)).setText("byepass1");
        ((CheckBox) login.findViewById(R.id.pre_login_ic_remember)).setChecked(true);
        login.findViewById(R.id.pre_login_btn_login).performClick();
        MainActivity main = (MainActivity) host.followToMain();

        Activity next = host.logOut(main);
        // The tab's position is read from the session's customize manager instead of a fixed
        // index, so the check follows whatever position it reports.
        assertTrue(main.getFragmentAt(UserSession.getInstance().customizeManager.getLogoutPosition()) instanceof LogoutFragment);
        assertTrue(next instanceof LoginActivity);
        assertTrue(main.isFinishing());
        // sessionActive on the shared singleton is cleared by the log-out.
        assertFalse(UserSession.getInstance().sessionActive);
        // the remembered account stays (the clear-data box was not ticked)
        assertEquals("bye1", ((EditText) next.findViewById(R.id.pre_login_et_username)).getText().toString());
        // The latest alert must be the closing message, not an earlier dialog.
        assertEquals("Thank you for using our service.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
