/*
 * Shows the saved logins in a list and lets the user delete one or all of them after confirming.
 * loadAccounts reads the logins from AppStorage and either shows the empty-state layout or
 * attaches a fresh AccountListAdapter over them; it runs at creation and again after every
 * confirmed deletion, so the list is rebuilt from storage each time. The activity is the adapter's
 * listener, and the toolbar's up control closes the screen through back navigation.
 */
package com.brabetix.streaming.manageaccountlist;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brabetix.streaming.StreamingApplication;
import com.brabetix.streaming.storage.AppStorage;
import com.brabetix.streaming.storage.SubscriptionKey;
import com.brabetix.streaming.tns.R;

import java.util.List;

public class ManageAccountListActivity extends AppCompatActivity implements AccountListAdapter.AccountActionListener {

  @BindView(R.id.account_list_layout)
  LinearLayout accountListLayout;
  @BindView(R.id.no_account_list_layout)
  LinearLayout noAccountListLayout;
  @BindView(R.id.account_list_view)
  RecyclerView acctListView;
  @BindView(R.id.manage_account_toolbar)
  Toolbar toolbar;

  /**
   * Stays null while the saved-login list is empty, and is replaced by a new instance on each
   * non-empty reload.
   */
  AccountListAdapter adapter;
  private StreamingApplication app;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_manage_account_list);
    ButterKnife.bind(this);
    app = (StreamingApplication)getApplicationContext();
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_toolbar_close);
    getSupportActionBar().setDisplayShowTitleEnabled(false);
    acctListView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
    loadAccounts();
  }

  private void loadAccounts() {
    List<SubscriptionKey> accounts = AppStorage.getAllSavedLogins(this);
    // When the list is empty no adapter is set, so an adapter attached earlier stays on the now
    // hidden list.
    if (accounts.size() == 0) {
      showEmptyState();
    } else {
      // Passing this twice makes the activity both listener and context of the adapter, and
      // accounts is set before setAdapter so the first count query sees it.
      adapter = new AccountListAdapter(this,this);
      adapter.accounts = accounts;
      acctListView.setAdapter(adapter);
      showAccountList();
    }
  }

  private void showEmptyState() {
    accountListLayout.setVisibility(View.GONE);
    noAccountListLayout.setVisibility(View.VISIBLE);
  }

  private void showAccountList() {
    accountListLayout.setVisibility(View.VISIBLE);
    noAccountListLayout.setVisibility(View.GONE);
  }

  /**
   * Up in the toolbar behaves like back, and returning true marks it handled.
   */
  @Override
  public boolean onSupportNavigateUp() {
    onBackPressed();
    return true;
  }

  @Override
  public void onClearAll() {
    String msg = getString(R.string.manage_account_clear_all_confirm_message);
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    // Cancel has no listener, so it only closes the dialog; Confirm wipes every saved login and
    // reloads, which leads to the empty state.
    builder.setTitle("Confirm")
        .setMessage(msg)
        .setNegativeButton("Cancel", null)
        .setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialogInterface, int i) {
            AppStorage.clearAllSavedLogins(ManageAccountListActivity.this);
            loadAccounts();
          }
        });
    builder.show();
  }

  @Override
  public void onDelete(final SubscriptionKey key) {
    // The message is formatted with the broker name first and the user name second, so the string
    // resource must use its placeholders in that order.
    String brokerName = app.getBrokerName(key.group);
    String msg = String.format(
        getString(R.string.manage_account_delete_account_confirm_message),
        brokerName,
        key.name
    );
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle("Confirm")
        .setMessage(msg)
        .setNegativeButton("Cancel", null)
        .setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialogInterface, int i) {
            // Only the tapped key is removed, then the list is rebuilt from storage.
            AppStorage.clearSavedLogin(ManageAccountListActivity.this, key);
            loadAccounts();
          }
        });
    builder.show();
  }
}
