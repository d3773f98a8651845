/*
 * Covers password and PIN changes on the settings page, page 3, against the host's server, which
 * checks the old values. Each dialog is found by fragment tag through dialog and filled through
 * set. It is submitted through answer, which taps a button and waits for a new, non-progress alert
 * or for the dialog to close; lastAlert then reads that alert's message. The first test changes
 * the password, then turns fingerprint log-in on, which asks for the password again. The second
 * test changes the PIN, then saves it behind a PIN check.
 */
package com.brabetix.streaming.mymenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.hardware.fingerprint.FingerprintManager;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.brabetix.streaming.AppHost;
import com.brabetix.streaming.MainActivity;
import com.brabetix.streaming.account.Endpoint;
import com.brabetix.streaming.session.SettingManager;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.storage.AppStorage;
import com.brabetix.streaming.tns.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

/**
 * Change password and PIN from the settings page, save the PIN, and the password check before
 * fingerprint log-in is turned on; each against the broker's own check of the old value.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class PasswordPinTest {

    @Test
    public void passwordChangedThenCheckedBeforeFingerprintIsOn() {
        AppHost host = new AppHost();
        host.server.addUser("mmpass", "pass1234", "111111");
        host.server.addEquityAccount("mmpass", "0700101", "CASH_BALANCE", 100000, 0);
        MainActivity main = MyMenuScreens.openMyMenu(host, "mmpass", "pass1234");
        // a phone with an enrolled finger (after log-in, which would otherwise offer fingerprint log-in)
        ShadowFingerprintManager sensor = Shadow.extract(host.app.getSystemService(FingerprintManager.class));
        // With hardware present and one enrolled fingerprint, the fingerprint switch is expected
        // to be enabled below.
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        MyMenuScreens.tapMenu(host, main, "Settings");
        SettingFragment settings = (SettingFragment) MyMenuScreens.page(main, 3);

        settings.getView().findViewById(R.id.change_password_layout).performClick();
        DialogFragment change = dialog(host, main, "ChangePasswordDialogFragment");
        // the app's own rule first: the two new passwords must match (nothing is sent)
        submit(host, change, "pass1234", "word5678", "word5679");
        // The app's alert is compared through its string resource, while the server's answers
        // below are compared as literal text.
        assertEquals(main.getString(R.string.alert_password_reenter_mustsame), lastAlert());
        // the broker refuses a wrong old password and the fields are cleared
        submit(host, change, "wrong999", "word5678", "word5678");
        assertEquals("Old password is not correct", lastAlert());
        // A refused old password leaves the dialog open with the old-password field empty, so the
        // next submit fills all three fields again.
        assertEquals("", text(change, R.id.old_password));
        submit(host, change, "pass1234", "word5678", "word5678");
        assertEquals("Password changed", lastAlert());
        // A successful change closes the dialog fragment.
        assertFalse(change.isAdded());

        // fingerprint on: the finger, then the password; the old one no longer passes
        ToggleButton fingerprint = settings.getView().findViewById(R.id.enableFingerprint_switch);
        assertTrue(fingerprint.isEnabled());
        fingerprint.performClick();
        host.settle(300);
        DialogFragment check = dialog(host, main, "VerifyFingerprintialogFragment");
        // The pre-change password is refused, and the switch stays off until the new one is given.
        confirm(host, check, R.id.input_password, "pass1234");
        assertEquals(main.getString(R.string.validate_password_error_wrong_password), lastAlert());
        assertFalse(fingerprint.isChecked());
        confirm(host, check, R.id.input_password, "word5678");
        assertTrue(fingerprint.isChecked());
        // Once fingerprint is on, the stored login for this user is marked pending.
        assertTrue(AppStorage.getSavedLogin(main, "mmpass", "016").pending);
    }

    @Test
    public void pinChangedThenSaved() {
        AppHost host = new AppHost();
        host.server.addUser("mmpin", "pin12345", "222222");
        host.server.addEquityAccount("mmpin", "0700201", "CASH_BALANCE", 100000, 0);
        MainActivity main = MyMenuScreens.openMyMenu(host, "mmpin", "pin12345");
        MyMenuScreens.tapMenu(host, main, "Settings");
        SettingFragment settings = (SettingFragment) MyMenuScreens.page(main, 3);

        settings.getView().findViewById(R.id.changePIN_layout).performClick();
        DialogFragment change = dialog(host, main, "ChangePINDialogFragment");
        // A wrong old PIN brings the server's refusal and keeps the dialog open for the retry.
        submitPin(host, change, "999999", "333333", "333333");
        assertEquals("Old PIN is not correct", lastAlert());
        submitPin(host, change, "222222", "333333", "333333");
        assertFalse(change.isAdded());
        assertTrue(lastAlert().startsWith("PIN changed"));

        // saving the PIN checks it with the broker: the old one is refused, the new one kept
        SettingManager saved = UserSession.getInstance().settingManager;
        ToggleButton savePin = settings.getView().findViewById(R.id.savePIN_switch);
        savePin.performClick();
        host.settle(300);
        DialogFragment save = dialog(host, main, "SavePINDialogFragment");
        // The until_logout option is chosen before any PIN is entered.
        save.getDialog().findViewById(R.id.until_logout).performClick();
        confirm(host, save, R.id.input_pin, "222222");
        // The previous PIN, 222222, is refused after the change, so nothing is saved and the
        // dialog stays open for another try.
        assertEquals("Invalid PIN", lastAlert());
        assertFalse(saved.savePin);
        assertTrue(save.isAdded());
        confirm(host, save, R.id.input_pin, "333333");
        assertFalse(save.isAdded());
        assertTrue(saved.savePin);
        // Once the new PIN is accepted, the setting manager keeps it as the save option's name,
        // with type SECOND.
        assertEquals(Endpoint.TypeCode.SECOND, saved.savePinOption.type);
        assertEquals("333333", saved.savePinOption.name);
    }

    /**
     * Settles first so a dialog started by the last click is attached before the tag lookup; when
     * it is absent, the failure message names the tag.
     */
    private static DialogFragment dialog(AppHost host, MainActivity main, String tag) {
        host.settle(300);
        DialogFragment dialog = (DialogFragment) main.getFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag + " not shown", dialog);
        return dialog;
    }

    private static void submit(AppHost host, DialogFragment dialog, String old, String pass, String again) {
        set(dialog, R.id.old_password, old);
        set(dialog, R.id.new_password, pass);
        set(dialog, R.id.re_enter_password, again);
        answer(host, dialog, R.id.submit_button);
    }

    private static void submitPin(AppHost host, DialogFragment dialog, String old, String pin, String again) {
        set(dialog, R.id.old_pin, old);
        set(dialog, R.id.new_pin, pin);
        set(dialog, R.id.re_enter_pin, again);
        answer(host, dialog, R.id.submit_button);
    }

    private static void confirm(AppHost host, DialogFragment dialog, int field, String value) {
        set(dialog, field, value);
        answer(host, dialog, R.id.agree_button);
    }

    /**
     * Taps the dialog's button, then runs the main thread until the broker's answer is on screen:
     * a new alert that is not the progress one, or the dialog closed.
     */
    private static void answer(AppHost host, DialogFragment dialog, int button) {
        // Captured before the click so that an alert already on screen is not taken as the answer.
        android.app.AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getDialog().findViewById(button).performClick();
        MyMenuScreens.until(host, () -> {
            android.app.AlertDialog now = ShadowAlertDialog.getLatestAlertDialog();
            // The progress alert showing Processing... is skipped, so the wait ends only at the
            // real answer or when the dialog is dismissed.
            return !dialog.isAdded() || (now != null && now != before && now.isShowing()
                    && !"Processing...".contentEquals(shadowOf(now).getMessage()));
        }, 5000);
        // A short settle lets pending main-thread work after the answer run before the caller
        // asserts.
        host.settle(100);
    }

    private static void set(DialogFragment dialog, int id, String value) {
        ((EditText) dialog.getDialog().findViewById(id)).setText(value);
    }

    private static String text(DialogFragment dialog, int id) {
        return ((EditText) dialog.getDialog().findViewById(id)).getText().toString();
    }

    /**
     * Reads the message of the most recent alert, which is the one answer waited for.
     */
    private static String lastAlert() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }
}
