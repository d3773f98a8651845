/*
 * Drives one fingerprint log-in journey end to end under Robolectric against the host's fake
 * server. It starts with a password log-in with remember checked. The fingerprint offer is then
 * accepted by a sensor touch and the password typed once more. On a later start the sensor prompt
 * alone logs the remembered user in, and a wrong password then clears the saved fingerprint
 * log-in. The steps share one AppHost and the static state of HostFingerprintSensor and
 * UserSession, so they must run in this order inside the single test method.
 */
package com.brabetix.streaming.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.pm.PackageManager;
import android.widget.CheckBox;
import android.widget.EditText;

import com.brabetix.streaming.AppHost;
import com.brabetix.streaming.HostFingerprintSensor;
import com.brabetix.streaming.MainActivity;
import com.brabetix.streaming.fingerprint.FingerprintRecommendActivity;
import com.brabetix.streaming.mymenu.disclaimer.view.DisclaimerActivity;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.storage.AppStorage;
import com.brabetix.streaming.tns.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Job: the offer to turn fingerprint log-in on after a log-in, a log-in by fingerprint, and its end on a wrong password. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostFingerprintSensor.class)
public class FingerprintLoginTest {

    /**
     * Reads the platform message view of a dialog and returns null when the dialog has no such
     * view, so a custom-layout dialog never matches an expected text.
     */
    private static String message(android.app.Dialog dialog) {
        android.widget.TextView text = dialog.findViewById(android.R.id.message);
        return text == null ? null : text.getText().toString();
    }

    @Test
    public void turnsFingerprintOnWhenOfferedThenLogsInByFingerprint() throws Exception {
        AppHost host = new AppHost();
        // The offer is only reached with the device reporting a fingerprint sensor, which the
        // shadow package manager switches on here.
        shadowOf(host.app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        host.server.addUser("finger1", "fingpass1", "123456");
        host.server.addEquityAccount("finger1", "0777601", "CASH", 100_000, 0);

        Activity login = host.launchToLogin();
        ((EditText) login.findViewById(R.id.pre_login_et_username)).setText("finger1");
        ((EditText) login.findViewById(R.id.pre_login_et_password)).setText("fingpass1");
        ((CheckBox) login.findViewById(R.id.pre_login_ic_remember)).setChecked(true);
        login.findViewById(R.id.pre_login_btn_login).performClick();
        Activity screen = host.follow(20000);
        // The screens between log-in and the offer vary. Each disclaimer met is accepted and its
        // result returned, and the loop stops on the offer or when follow yields null, which the
        // next assertion then fails on.
        while (screen != null && !(screen instanceof FingerprintRecommendActivity)) {
            if (screen instanceof DisclaimerActivity) {
                host.pressPage("acceptDisclaimer");
                host.returnResult(screen);
            }
            screen = host.follow(20000);
        }
        // the offer: "enable", a touch of the sensor, the password once more
        assertTrue(screen instanceof FingerprintRecommendActivity);
        screen.findViewById(R.id.bt_enable).performClick();
        assertTrue(HostFingerprintSensor.prompting());
        HostFingerprintSensor.touch();
        host.settle(300);
        // The password check is a dialog fragment found by its tag, and the settle after the touch
        // gives it time to show.
        DialogFragment password = (DialogFragment) screen.getFragmentManager().findFragmentByTag("VerifyFingerprintDialogFragment");
        ((EditText) password.getDialog().findViewById(R.id.input_password)).setText("fingpass1");
        password.getDialog().findViewById(R.id.agree_button).performClick();
        String enabled = host.app.getString(R.string.fingerprint_enable_success);
        android.app.Dialog done = null;
        // Polls up to 50 times, 100 ms apart (about five seconds), because other dialogs may be
        // the latest first. It stops as soon as the latest dialog carries the success text.
        for (int i = 0; i < 50 && (done == null || !enabled.equals(message(done))); i++) {
            host.settle(100);
            done = ShadowDialog.getLatestDialog();
        }
        assertEquals(enabled, message(done));
        // button1 is the positive button of a platform alert; pressing it closes the success
        // dialog before the offer screen hands back its result.
        done.findViewById(android.R.id.button1).performClick();
        host.returnResult(screen);
        assertTrue(host.followToMain() instanceof MainActivity);

        // next start: the remembered account asks for the finger with the cipher that decrypts
        // its password, and the app logs in with it
        UserSession.getInstance().reset();
        // The session was reset just before, so this launch acts as a fresh start that only has
        // the remembered account.
        login = host.launchToLogin();
        DialogFragment whatsNew = (DialogFragment) login.getFragmentManager().findFragmentByTag("WhatNewDialogFragment");
        // The what's-new dialog shows only on some starts; it is closed when present so the
        // fingerprint prompt can go ahead.
        if (whatsNew != null) {
            whatsNew.getDialog().findViewById(R.id.btn_close).performClick();
            host.settle(100);
        }
        assertTrue(HostFingerprintSensor.prompting());
        // A non-null crypto object shows the prompt is bound to a cipher, not a bare sensor check.
        assertNotNull(HostFingerprintSensor.crypto());
        HostFingerprintSensor.touch();
        assertTrue(host.followToMain() instanceof MainActivity);
        assertEquals("finger1", UserSession.getInstance().marketIndex.username);

        // a wrong password typed for that account turns its fingerprint log-in off
        login = host.launchToLogin();
        ((EditText) login.findViewById(R.id.pre_login_et_password)).setText("wrongpass");
        login.findViewById(R.id.pre_login_btn_login).performClick();
        // Re-reads the saved log-in stored under this user and "016" until its pending flag
        // clears, at most 50 times 100 ms. The assertion below fails if it never clears.
        for (int i = 0; i < 50 && AppStorage.getSavedLogin(host.app, "finger1", "016").pending; i++) {
            host.settle(100);
        }
        assertFalse(AppStorage.getSavedLogin(host.app, "finger1", "016").pending);
    }
}
