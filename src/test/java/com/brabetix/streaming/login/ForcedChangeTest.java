/*
 * Covers log-ins that the fake broker holds back until the user changes the password or the PIN,
 * set up through setUserState flags. Each test builds its own AppHost, sends the log-in form
 * through submit, waits with dialog for the change form by its fragment tag, fills it and submits,
 * then expects the main screen. Two tests save the log-in screen's state before the answer
 * arrives. One test points the shared host config at broken addresses to check the cannot-connect
 * alert and that submit stays usable.
 */
package com.brabetix.streaming.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.Dialog;
import android.app.Instrumentation;
import android.os.Bundle;
import android.widget.EditText;

import com.brabetix.streaming.AppHost;
import com.brabetix.streaming.MainActivity;
import com.brabetix.streaming.account.HostConfig;
import com.brabetix.streaming.util.SharedState;
import com.brabetix.streaming.tns.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job: a log-in the broker holds back until the user changes the password, or the PIN. */
@RunWith(RobolectricTestRunner.class)
public class ForcedChangeTest {

    @Test
    public void aForcedPasswordChangeThenLogsInWithTheNewPassword() {
        AppHost host = new AppHost();
        host.server.addUser("force1", "oldpass1", "123456");
        host.server.addEquityAccount("force1", "0777301", "CASH", 100_000, 0);
        // The flags true, false, false put this user in the forced password change; the PIN tests
        // use false, true, false.
        host.server.setUserState("force1", true, false, false);

        Activity login = submit(host, "force1", "oldpass1");
        Dialog form = dialog(host, login, "ChangePasswordDialogFragment");
        type(form, R.id.old_password, "oldpass1");
        type(form, R.id.new_password, "newpass22");
        type(form, R.id.re_enter_password, "newpass22");
        form.findViewById(R.id.submit_button).performClick();
        // the app logs in again with the new password
        assertTrue(host.followToMain() instanceof MainActivity);
        // The new password now sits in the log-in form's password field, which shows the app
        // logged in again with it rather than the old one.
        assertEquals("newpass22", ((EditText) login.findViewById(R.id.pre_login_et_password)).getText().toString());
    }

    @Test
    public void aForcedPinChangeShowsTheOldPinAndLogsIn() {
        AppHost host = new AppHost();
        host.server.addUser("force2", "pass2222", "123456");
        host.server.addEquityAccount("force2", "0777302", "CASH", 100_000, 0);
        host.server.setUserState("force2", false, true, false);

        Activity login = submit(host, "force2", "pass2222");
        Dialog form = dialog(host, login, "ChangePINDialogFragment");
        EditText oldPin = form.findViewById(R.id.old_pin);
        // The PIN form arrives with the old PIN already filled, equal to the PIN given to addUser.
        assertEquals("123456", oldPin.getText().toString());
        type(form, R.id.new_pin, "654321");
        type(form, R.id.re_enter_pin, "654321");
        form.findViewById(R.id.submit_button).performClick();
        assertTrue(host.followToMain() instanceof MainActivity);
    }

    @Test
    public void aPasswordChangeAnsweredAfterTheLogInScreenSavedItsState() {
        AppHost host = new AppHost();
        host.server.addUser("force4", "oldpass4", "123456");
        host.server.addEquityAccount("force4", "0777304", "CASH", 100_000, 0);
        host.server.setUserState("force4", true, false, false);

        Activity login = submit(host, "force4", "oldpass4");
        Dialog form = dialog(host, login, "ChangePasswordDialogFragment");
        type(form, R.id.old_password, "oldpass4");
        type(form, R.id.new_password, "newpass44");
        type(form, R.id.re_enter_password, "newpass44");
        // Unlike the first test, the change is sent only after the log-in screen has saved its
        // state, and the log-in must still reach the main screen.
        submitAfterTheScreenSavedItsState(login, form);
        assertTrue(host.followToMain() instanceof MainActivity);
    }

    @Test
    public void aPinChangeAnsweredAfterTheLogInScreenSavedItsState() {
        AppHost host = new AppHost();
        host.server.addUser("force5", "pass5555", "123456");
        host.server.addEquityAccount("force5", "0777305", "CASH", 100_000, 0);
        host.server.setUserState("force5", false, true, false);

        Activity login = submit(host, "force5", "pass5555");
        Dialog form = dialog(host, login, "ChangePINDialogFragment");
        // The old PIN is left as the form fills it; only the new PIN and its repeat are typed.
        type(form, R.id.new_pin, "654321");
        type(form, R.id.re_enter_pin, "654321");
        submitAfterTheScreenSavedItsState(login, form);
        assertTrue(host.followToMain() instanceof MainActivity);
    }

    @Test
    public void aPinChangeThatCannotReachTheBrokerSaysSoAndCanBeSentAgain() {
        AppHost host = new AppHost();
        host.server.addUser("force3", "pass3333", "123456");
        host.server.addEquityAccount("force3", "0777303", "CASH", 100_000, 0);
        host.server.setUserState("force3", false, true, false);

        Activity login = submit(host, "force3", "pass3333");
        Dialog form = dialog(host, login, "ChangePINDialogFragment");
        type(form, R.id.new_pin, "654321");
        type(form, R.id.re_enter_pin, "654321");
        // The shared config is changed in place, so every request in this process sees the broken
        // addresses until the finally block puts the saved ones back.
        HostConfig hosts = SharedState.sharedInstance;
        String server = hosts.serverName;
        String derivatives = hosts.userId;
        String cannotConnect = login.getString(R.string.alert_force_password_cannot_connect_server);
        // nothing listens at the first; the second answers with an error status
        for (String broken : new String[] {"127.0.0.1:1", server + "/missing"}) {
            hosts.serverName = broken;
            hosts.userId = broken;
            // The alert shown before the tap is kept so the wait can tell a new alert from an old
            // one with the same text.
            AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
            try {
                form.findViewById(R.id.submit_button).performClick();
                // waitFor polls for up to 5000 ms until a new latest alert carries the
                // cannot-connect message.
                assertTrue("the app says it cannot connect", host.waitFor(5000, () -> ShadowAlertDialog.getLatestAlertDialog() != before
                        && cannotConnect.contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
            } finally {
                // Restoring in finally keeps a failed assertion from leaving broken addresses
                // behind for the next round or later tests.
                hosts.serverName = server;
                hosts.userId = derivatives;
            }
            // Submit must be enabled again after each failure so the same form can be sent a
            // second time.
            assertTrue("submit can be tapped again", form.findViewById(R.id.submit_button).isEnabled());
        }
    }

    private static Activity submit(AppHost host, String user, String password) {
        Activity login = host.launchToLogin();
        ((EditText) login.findViewById(R.id.pre_login_et_username)).setText(user);
        ((EditText) login.findViewById(R.id.pre_login_et_password)).setText(password);
        login.findViewById(R.id.pre_login_btn_login).performClick();
        return login;
    }

    /**
     * Polls up to 100 times with 100 ms settles, about ten seconds, until the tagged fragment
     * exists and has built its dialog. A fragment whose dialog is still null is skipped, and an
     * AssertionError naming the tag ends the wait.
     */
    private static Dialog dialog(AppHost host, Activity screen, String tag) {
        for (int i = 0; i < 100; i++) {
            host.settle(100);
            DialogFragment fragment = (DialogFragment) screen.getFragmentManager().findFragmentByTag(tag);
            if (fragment != null && fragment.getDialog() != null) {
                return fragment.getDialog();
            }
        }
        throw new AssertionError("no " + tag);
    }

    /** The broker answers on its own thread, after the screen saved its state (the person left the app). */
    private static void submitAfterTheScreenSavedItsState(Activity login, Dialog form) {
        // Saving first puts both the tap and the broker's later answer after the saved state. A
        // new empty Bundle is enough because its contents are never read back.
        new Instrumentation().callActivityOnSaveInstanceState(login, new Bundle());
        form.findViewById(R.id.submit_button).performClick();
    }

    private static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }
}
