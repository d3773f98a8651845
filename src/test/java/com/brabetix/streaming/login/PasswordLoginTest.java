/*
 * Checks the password log-in and its refusals. host.login runs a whole successful log-in for the
 * built-in demo user. tryLogIn types on one log-in screen, waits for the alert the app shows, and
 * returns its message. The refusal test reuses that screen for an empty password, a wrong
 * password, and a locked user, checking the message each time and that no session is set up.
 */
package com.brabetix.streaming.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;

import com.brabetix.streaming.AppHost;
import com.brabetix.streaming.LoginActivity;
import com.brabetix.streaming.MainActivity;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.tns.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job: log in with broker, user and password; and the refusals it rests on. */
@RunWith(RobolectricTestRunner.class)
public class PasswordLoginTest {

    @Test
    public void logsInToTheMainScreen() {
        AppHost host = new AppHost();
        // The demo user is used without addUser, so the fake server already has it.
        Activity main = host.login("demo", "demo1234");
        assertTrue(main instanceof MainActivity);
        UserSession session = UserSession.getInstance();
        assertEquals("demo", session.marketIndex.username);
        // 016 is the broker the default log-in reaches.
        assertEquals("016", session.marketIndex.brokerId);
        assertTrue(session.sessionActive);
    }

    @Test
    public void refusesEmptyFieldsAWrongPasswordAndALockedUser() {
        AppHost host = new AppHost();
        host.server.addUser("pwuser", "secret11", "123456");
        host.server.addEquityAccount("pwuser", "0777001", "CASH", 100_000, 0);
        Activity login = host.launchToLogin();

        assertEquals("Please enter your password.", tryLogIn(host, login, "pwuser", ""));
        assertEquals("Invalid User ID or Password. Please try again.", tryLogIn(host, login, "pwuser", "wrong111"));
        // A wrong password leaves the field empty, and no market index is set on the session.
        assertEquals("", ((EditText) login.findViewById(R.id.pre_login_et_password)).getText().toString());
        assertNull(UserSession.getInstance().marketIndex);

        // The third flag locks the user, so even the right password is refused.
        host.server.setUserState("pwuser", false, false, true);
        assertEquals("Your account is locked, please contact the broker", tryLogIn(host, login, "pwuser", "secret11"));
        // A null from follow means no new screen opened.
        assertNull(host.follow(500));
        assertFalse(UserSession.getInstance().sessionActive);
    }

    /** Types and taps log-in on the log-in screen; returns the error the app shows. */
    private static String tryLogIn(AppHost host, Activity login, String user, String password) {
        // Clears Robolectric's record of alert dialogs so the poll below cannot return an earlier
        // attempt's alert.
        ShadowAlertDialog.reset();
        ((EditText) login.findViewById(R.id.pre_login_et_username)).setText(user);
        ((EditText) login.findViewById(R.id.pre_login_et_password)).setText(password);
        login.findViewById(R.id.pre_login_btn_login).performClick();
        AlertDialog alert = null;
        // Polls up to 50 times, skipping ProgressDialog, which is an AlertDialog subclass shown
        // while waiting. If no real alert comes, alert stays null or a progress dialog and the
        // next line fails.
        for (int i = 0; i < 50 && (alert == null || alert instanceof android.app.ProgressDialog); i++) {
            host.settle(100);
            alert = ShadowAlertDialog.getLatestAlertDialog();
        }
        String message = shadowOf(alert).getMessage().toString();
        // Dismissed so it does not cover the screen for the next attempt.
        alert.dismiss();
        return message;
    }
}
