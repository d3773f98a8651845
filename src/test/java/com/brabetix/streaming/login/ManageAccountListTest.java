/*
 * Checks the screen for remembered accounts: two are stored straight into AppStorage, one is
 * deleted from its row, and then the rest are cleared. Each removal needs the confirmation dialog
 * to be answered, which confirm does before checking both the adapter and storage. Rows are read
 * by binding view holders directly (row), and rowOf finds an account's row by its username.
 */
package com.brabetix.streaming.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabetix.streaming.AppHost;
import com.brabetix.streaming.manageaccountlist.ManageAccountListActivity;
import com.brabetix.streaming.storage.AppStorage;
import com.brabetix.streaming.storage.SubscriptionKey;
import com.brabetix.streaming.tns.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job: manage the remembered accounts — delete one, clear all. */
@RunWith(RobolectricTestRunner.class)
public class ManageAccountListTest {

    @Test
    public void deletesOneAccountThenClearsTheRest() {
        AppHost host = new AppHost();
        Activity login = host.launchToLogin();
        // accounts the app remembered on earlier log-ins (stored once the start has chosen the tier's files)
        AppStorage.saveSavedLogin(host.app, new SubscriptionKey("alice", "016", 1L), true);
        // Both accounts are stored under broker 016, so both rows show the same broker name.
        AppStorage.saveSavedLogin(host.app, new SubscriptionKey("bob", "016", 2L), true);
        login.findViewById(R.id.pre_login_btn_manage_account).performClick();
        Activity screen = host.follow(5000);
        assertTrue(screen instanceof ManageAccountListActivity);
        RecyclerView list = screen.findViewById(R.id.account_list_view);
        // Three items for two accounts: the adapter adds a last row that holds the clear-all
        // button, which is why rowOf skips it.
        assertEquals(3, list.getAdapter().getItemCount());

        // The row is found by username instead of by assuming the saved order.
        RecyclerView.ViewHolder bob = row(list, rowOf(list, "bob"));
        assertEquals("THANACHART", ((TextView) bob.itemView.findViewById(R.id.brokerName_txt)).getText().toString());
        bob.itemView.findViewById(R.id.delete_broker_layout).performClick();
        confirm(host, "Remove the account bob at THANACHART from this phone?");
        // Deleting updates the adapter and storage alike; alice is then the only saved login.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("alice", AppStorage.getAllSavedLogins(host.app).get(0).name);
        assertEquals(1, AppStorage.getAllSavedLogins(host.app).size());

        // After the delete, position 1 is the last row, the one with clear-all.
        row(list, 1).itemView.findViewById(R.id.clear_all_btn).performClick();
        confirm(host, "Remove every remembered account from this phone?");
        assertTrue(AppStorage.getAllSavedLogins(host.app).isEmpty());
        // With nothing left, the screen hides the list layout and shows the empty one.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_account_list_layout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.account_list_layout).getVisibility());
    }

    private static int rowOf(RecyclerView list, String user) {
        // Stops before the last item, which is the clear-all row; throws an AssertionError naming
        // the user if no row matches.
        for (int i = 0; i < list.getAdapter().getItemCount() - 1; i++) {
            if (user.equals(((TextView) row(list, i).itemView.findViewById(R.id.username_txt)).getText().toString())) {
                return i;
            }
        }
        throw new AssertionError(user);
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Creates and binds a fresh holder off-screen so a row can be read without layout. The
        // test relies on clicks on it reaching the listeners the adapter sets while binding.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    private static void confirm(AppHost host, String message) {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // button1 is the positive answer; settle lets the removal and list update run before the
        // caller's assertions.
        dialog.findViewById(android.R.id.button1).performClick();
        host.settle(100);
    }
}
