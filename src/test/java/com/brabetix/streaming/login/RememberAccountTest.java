/*
 * Checks what remembering an account does. A log-in with remember ticked makes the next start fill
 * in the username, the broker name and the ticked box. The broker picker dialog then lists that
 * account among its rows, and picking the row fills the form in again and closes the picker. The
 * text helper reads any TextView on the log-in screen as a string.
 */
package com.brabetix.streaming.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DialogFragment;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabetix.streaming.AppHost;
import com.brabetix.streaming.MainActivity;
import com.brabetix.streaming.tns.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job: remember accounts and pick a broker (or a remembered account) on the log-in screen. */
@RunWith(RobolectricTestRunner.class)
public class RememberAccountTest {

    @Test
    public void aRememberedAccountIsFilledInAndOfferedInTheBrokerPicker() {
        AppHost host = new AppHost();
        host.server.addUser("remember1", "remember1", "123456");
        host.server.addEquityAccount("remember1", "0777101", "CASH", 100_000, 0);
        // log in with "remember" ticked
        Activity login = host.launchToLogin();
        // A first start has no remembered account, so the field is empty.
        assertEquals("", text(login, R.id.pre_login_et_username));
        ((EditText) login.findViewById(R.id.pre_login_et_username)).setText("remember1");
        ((EditText) login.findViewById(R.id.pre_login_et_password)).setText("remember1");
        ((CheckBox) login.findViewById(R.id.pre_login_ic_remember)).setChecked(true);
        login.findViewById(R.id.pre_login_btn_login).performClick();
        assertTrue(host.followToMain() instanceof MainActivity);

        // the next start fills the account in
        login = host.launchToLogin();
        assertEquals("remember1", text(login, R.id.pre_login_et_username));
        assertEquals("THANACHART", text(login, R.id.text_broker_name));
        assertTrue(((CheckBox) login.findViewById(R.id.pre_login_ic_remember)).isChecked());

        // the broker picker lists the remembered account first, then the brokers; picking the
        // account fills the form in
        ((EditText) login.findViewById(R.id.pre_login_et_username)).setText("");
        login.findViewById(R.id.pre_login_spinner_c_broker).performClick();
        host.settle(300);
        // The picker is a dialog fragment found by its tag once settle has let it be added.
        DialogFragment picker = (DialogFragment) login.getFragmentManager().findFragmentByTag("BrokerList");
        RecyclerView rows = picker.getDialog().findViewById(R.id.recyclerview);
        // Four adapter items, with the remembered account at position 1.
        assertEquals(4, rows.getAdapter().getItemCount());
        // each row is as tall as its content: all four are laid out in the dialog
        assertEquals(4, rows.getChildCount());
        RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(1);
        // The row is visible and its bottom lies within the list's height, so it is not clipped.
        assertTrue(row.itemView.isShown() && row.itemView.getBottom() <= rows.getHeight());
        assertEquals("remember1", ((TextView) row.itemView.findViewById(R.id.text_username)).getText().toString());
        row.itemView.performClick();
        host.settle(300);
        assertEquals("remember1", text(login, R.id.pre_login_et_username));
        assertEquals("THANACHART", text(login, R.id.text_broker_name));
        // isAdded false shows that picking a row dismissed the picker fragment.
        assertFalse(picker.isAdded());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
