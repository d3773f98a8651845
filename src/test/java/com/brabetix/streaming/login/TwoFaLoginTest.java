package com.brabetix.streaming.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.brabetix.streaming.AppHost;
import com.brabetix.streaming.AppLinkActivity;
import com.brabetix.streaming.MainActivity;
import com.brabetix.streaming.mymenu.disclaimer.view.DisclaimerActivity;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.twofa.view.TwoFaActivity;
import com.brabetix.streaming.twofa.view.TwoFaLoginPcActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Jobs: 2FA log-in (register this device by an OTP sent by SMS, then log in with its token); 2FA
 * migration of a user without a phone number; a forced PIN change on the way; log a PC in by token or by the app link its QR code holds.
 */
@RunWith(RobolectricTestRunner.class)
public class TwoFaLoginTest {

    private AppHost host;

    @Before
    public void twoFaOn() {
        host = new AppHost();
        host.server.setTwoFa(true, true);
    }

    @After
    public void twoFaOff() {
        host.server.setTwoFa(false, false);
    }

    @Test
    public void registersTheDeviceByOtpThenLogsInWithItsToken() {
        host.server.addUser("tfa1", "tfapass1", "123456");
        host.server.addEquityAccount("tfa1", "0777201", "CASH", 100_000, 0);

        // first try: on the OTP page the person changes the number ("change tel no"): the page shows
        // the country and number the OTP went to, the country can be picked from the list; the broker
        // approves it later and this log-in goes on
        submit("tfa1", "tfapass1");
        Activity screen = acceptPage(host.follow(15000));
        screen.findViewById(R.id.bt_confirm).performClick();
        host.settle(500);
        screen.findViewById(R.id.bt_back).performClick();
        host.settle(300);
        TextView country = screen.findViewById(R.id.text_country_code);
        assertTrue("the country field shows", country.isShown() && !android.text.TextUtils.isEmpty(country.getHint()));
        assertEquals("TH +66", country.getText().toString());
        assertEquals("812345678", ((EditText) screen.findViewById(R.id.edit_tel_no)).getText().toString());
        country.performClick();
        host.settle(300);
        android.widget.ListView countries = ShadowAlertDialog.getLatestAlertDialog().getListView();
        assertEquals("TH +66", countries.getAdapter().getItem(0));
        countries.performItemClick(null, 0, 0);
        host.settle(300);
        assertEquals("TH +66", country.getText().toString());
        newNumberThenMain(screen);

        // the next log-in registers the device by an OTP sent to the new number
        submit("tfa1", "tfapass1");
        registerByOtp(host.follow(15000), "tfa1", "+66XXXXX5432");

        // next time the stored device token answers the device check: no OTP, no consent page
        submit("tfa1", "tfapass1");
        assertTrue(host.followToMain() instanceof MainActivity);
    }

    @Test
    public void aForcedPinChangeDuringTheDeviceRegistration() {
        host.server.addUser("tfa3", "tfapass3", "123456");
        host.server.addEquityAccount("tfa3", "0777203", "CASH", 100_000, 0);
        host.server.setUserState("tfa3", false, true, false);

        submit("tfa3", "tfapass3");
        Activity screen = acceptPage(host.follow(15000));
        screen.findViewById(R.id.bt_confirm).performClick();
        host.settle(500);
        ((EditText) screen.findViewById(R.id.edit_otp)).setText(host.server.lastOtp("tfa3"));
        screen.findViewById(R.id.bt_confirm).performClick();
        host.settle(1000);
        // the broker wants a new PIN before the log-in completes
        android.app.DialogFragment pin = (android.app.DialogFragment) screen.getFragmentManager().findFragmentByTag("ForceChangePINDialogFragment");
        assertEquals("123456", ((EditText) pin.getDialog().findViewById(R.id.old_pin)).getText().toString());
        ((EditText) pin.getDialog().findViewById(R.id.new_pin)).setText("246810");
        ((EditText) pin.getDialog().findViewById(R.id.re_enter_pin)).setText("246810");
        pin.getDialog().findViewById(R.id.submit_button).performClick();
        host.settle(1000);
        screen.findViewById(R.id.bt_continue).performClick();
        host.settle(300);
        host.returnResult(screen);
        assertTrue(host.followToMain() instanceof MainActivity);
    }

    @Test
    public void aPinChangeAnsweredAfterTheLogInScreenSavedItsState() {
        host.server.addUser("tfa4", "tfapass4", "123456");
        host.server.addEquityAccount("tfa4", "0777204", "CASH", 100_000, 0);
        register("tfa4", "tfapass4");
        host.server.setUserState("tfa4", false, true, false);

        submit("tfa4", "tfapass4");
        Activity login = host.current;
        android.app.Dialog pin = changeForm(login, "ForceChangePINDialogFragment");
        ((EditText) pin.findViewById(R.id.new_pin)).setText("246810");
        ((EditText) pin.findViewById(R.id.re_enter_pin)).setText("246810");
        submitThenLeave(login, pin);
        assertTrue(host.followToMain() instanceof MainActivity);
    }

    @Test
    public void aPasswordChangeAnsweredAfterTheLogInScreenSavedItsState() {
        host.server.addUser("tfa5", "tfapass5", "123456");
        host.server.addEquityAccount("tfa5", "0777205", "CASH", 100_000, 0);
        register("tfa5", "tfapass5");
        host.server.setUserState("tfa5", true, false, false);

        submit("tfa5", "tfapass5");
        Activity login = host.current;
        android.app.Dialog form = changeForm(login, "ChangePasswordDialogFragment");
        ((EditText) form.findViewById(R.id.old_password)).setText("tfapass5");
        ((EditText) form.findViewById(R.id.new_password)).setText("tfapass55");
        ((EditText) form.findViewById(R.id.re_enter_password)).setText("tfapass55");
        submitThenLeave(login, form);
        assertTrue(host.followToMain() instanceof MainActivity);
    }

    @Test
    public void aUserWithoutAPhoneNumberAddsOneThenLogsIn() {
        host.server.addUser("mig1", "migpass1", "123456");
        host.server.addEquityAccount("mig1", "0777701", "CASH", 100_000, 0);
        host.server.setTelNo("mig1", "");

        submit("mig1", "migpass1");
        // the log-in goes through, then the migration: the streaming disclaimer, "add your phone number"
        Activity screen = host.follow(15000);
        assertTrue(screen instanceof DisclaimerActivity);
        screen = acceptPage(screen);
        assertTrue(screen instanceof TwoFaActivity);
        screen.findViewById(R.id.bt_continue).performClick();
        host.settle(300);
        newNumberThenMain(screen);
        assertEquals("mig1", com.brabetix.streaming.session.UserSession.getInstance().marketIndex.username);
    }

    @Test
    public void approvesAPcLogInByItsTokenAndByTheLinkOfItsQrCode() {
        host.server.addUser("tfa2", "tfapass2", "123456");
        host.server.addEquityAccount("tfa2", "0777202", "CASH", 100_000, 0);
        register("tfa2", "tfapass2");

        // the PC shows a 6-digit token; on the phone: "authorize PC", this account, the PIN, "by token"
        String token = host.server.startPcLogin("tfa2");
        Activity login = host.launchToLogin();
        login.findViewById(R.id.pre_login_authorize_pc_button).performClick();
        Activity pc = host.follow(5000);
        assertTrue(pc instanceof TwoFaLoginPcActivity);
        androidx.recyclerview.widget.RecyclerView accounts = pc.findViewById(R.id.accounts_recycler_view);
        androidx.recyclerview.widget.RecyclerView.Adapter adapter = accounts.getAdapter();
        androidx.recyclerview.widget.RecyclerView.ViewHolder row = adapter.createViewHolder(accounts, adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        row.itemView.performClick();
        host.settle(300);
        ((EditText) pc.findViewById(R.id.login_pc_pin_edit_text)).setText("123456");
        pc.findViewById(R.id.login_pc_continue_button).performClick();
        host.settle(1000);
        pc.findViewById(R.id.image_login_token).performClick();
        host.settle(300);
        ((EditText) pc.findViewById(R.id.edit_pin_shadow)).setText(token);
        pc.findViewById(R.id.bt_submit).performClick();
        host.settle(1000);
        assertTrue(host.server.pcLoginApproved(token));

        // the link a PC's QR code holds opens the app on that PC log-in: this account, the PIN, approved
        String qrToken = host.server.startPcLogin("tfa2");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://streaming.brabetix.com/streaming-twofa/login?token=" + qrToken));
        link.setClassName(host.app, AppLinkActivity.class.getName());
        host.launch(link);
        pc = host.follow(10000);
        while (pc != null && !(pc instanceof TwoFaLoginPcActivity)) {
            if (pc instanceof com.brabetix.streaming.LoginActivity) {
                // the start messages come first (what's new in this version); closing them goes on with the link
                host.settle(300);
                android.app.DialogFragment whatsNew = (android.app.DialogFragment) pc.getFragmentManager().findFragmentByTag("WhatNewDialogFragment");
                if (whatsNew != null) {
                    whatsNew.getDialog().findViewById(R.id.btn_close).performClick();
                }
            }
            pc = host.follow(10000);
        }
        assertTrue(pc instanceof TwoFaLoginPcActivity);
        accounts = pc.findViewById(R.id.accounts_recycler_view);
        row = accounts.getAdapter().createViewHolder(accounts, accounts.getAdapter().getItemViewType(0));
        accounts.getAdapter().bindViewHolder(row, 0);
        row.itemView.performClick();
        host.settle(300);
        ((EditText) pc.findViewById(R.id.login_pc_pin_edit_text)).setText("123456");
        pc.findViewById(R.id.login_pc_continue_button).performClick();
        host.settle(1000);
        assertTrue(host.server.pcLoginApproved(qrToken));
    }

    /** First 2FA log-in of a user: the PDPA consent page, then this device is registered by OTP (a wrong code first). */
    private void register(String user, String password) {
        submit(user, password);
        Activity screen = host.follow(15000);
        // first 2FA log-in: the PDPA consent page, then "register this device"
        assertTrue(screen instanceof DisclaimerActivity);
        registerByOtp(acceptPage(screen), user, "+66XXXXX5678");
    }

    /** The "register this device" page: an OTP sent to the number ending as telNoEnd registers it (a wrong code first). */
    private void registerByOtp(Activity screen, String user, String telNoEnd) {
        assertTrue(screen instanceof TwoFaActivity);
        screen.findViewById(R.id.bt_confirm).performClick();
        host.settle(500);
        String otp = host.server.lastOtp(user);
        assertTrue(((TextView) screen.findViewById(R.id.text_info)).getText().toString().contains(telNoEnd));

        // a wrong code is refused and cleared
        ((EditText) screen.findViewById(R.id.edit_otp)).setText(otp.equals("000000") ? "111111" : "000000");
        screen.findViewById(R.id.bt_confirm).performClick();
        AlertDialog refusal = latestAlert();
        assertTrue(shadowOf(refusal).getMessage().length() > 0);
        refusal.dismiss();
        assertEquals("", ((EditText) screen.findViewById(R.id.edit_otp)).getText().toString());

        ((EditText) screen.findViewById(R.id.edit_otp)).setText(otp);
        screen.findViewById(R.id.bt_confirm).performClick();
        host.settle(1000);
        screen.findViewById(R.id.bt_continue).performClick();
        host.settle(300);
        host.returnResult(screen);
        assertTrue(host.followToMain() instanceof MainActivity);

    }

    /** The phone number page: a new number, confirmed; the broker approves it later and the log-in completes now. */
    private void newNumberThenMain(Activity screen) {
        ((EditText) screen.findViewById(R.id.edit_tel_no)).setText("0898765432");
        screen.findViewById(R.id.bt_confirm).performClick();
        String waitForApproval = host.app.getString(R.string.twofa_wait_apprive);
        assertTrue(host.waitFor(10000, () -> screen.findViewById(R.id.txt_title) != null
                && waitForApproval.contentEquals(((TextView) screen.findViewById(R.id.txt_title)).getText())));
        screen.findViewById(R.id.bt_continue).performClick();
        host.settle(300);
        host.returnResult(screen);
        assertTrue(host.followToMain() instanceof MainActivity);
    }

    /** The change form the broker asks for on the log-in screen (its fragment tag). */
    private android.app.Dialog changeForm(Activity login, String tag) {
        android.app.DialogFragment[] form = new android.app.DialogFragment[1];
        assertTrue("the broker wants " + tag, host.waitFor(15000, () -> {
            form[0] = (android.app.DialogFragment) login.getFragmentManager().findFragmentByTag(tag);
            return form[0] != null && form[0].getDialog() != null;
        }));
        return form[0].getDialog();
    }

    /** Sends the change; the person leaves the app before the broker answers, so the screen saves its state. */
    private void submitThenLeave(Activity login, android.app.Dialog form) {
        form.findViewById(R.id.submit_button).performClick();
        new android.app.Instrumentation().callActivityOnSaveInstanceState(login, new android.os.Bundle());
        host.settle(1000);
    }

    private void submit(String user, String password) {
        Activity login = host.launchToLogin();
        ((EditText) login.findViewById(R.id.pre_login_et_username)).setText(user);
        ((EditText) login.findViewById(R.id.pre_login_et_password)).setText(password);
        login.findViewById(R.id.pre_login_btn_login).performClick();
    }

    private Activity acceptPage(Activity page) {
        try {
            host.pressPage("acceptDisclaimer");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        host.returnResult(page);
        return host.follow(15000);
    }

    private AlertDialog latestAlert() {
        ShadowAlertDialog.reset();
        AlertDialog alert = null;
        for (int i = 0; i < 50 && (alert == null || alert instanceof android.app.ProgressDialog); i++) {
            host.settle(100);
            alert = ShadowAlertDialog.getLatestAlertDialog();
        }
        return alert;
    }
}
