/*
 * Binds the manage-accounts layout's two containers, its list and its toolbar to
 * ManageAccountListActivity's fields, and unbind clears them again.
 */
package com.brabetix.streaming.manageaccountlist;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class ManageAccountListActivity_ViewBinding implements Unbinder {
  private ManageAccountListActivity target;

  /**
   * Each lookup throws if its id is missing from source or has another type, so the layout must
   * hold all four views.
   */
  public ManageAccountListActivity_ViewBinding(ManageAccountListActivity target,
      View source) {
    this.target = target;

    target.accountListLayout = Utils.findRequiredViewAsType(source, R.id.account_list_layout, "field 'accountListLayout'", LinearLayout.class);
    target.noAccountListLayout = Utils.findRequiredViewAsType(source, R.id.no_account_list_layout, "field 'noAccountListLayout'", LinearLayout.class);
    target.acctListView = Utils.findRequiredViewAsType(source, R.id.account_list_view, "field 'acctListView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.manage_account_toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    ManageAccountListActivity target = this.target;
    // Unbinding twice throws, since the first call nulls target before clearing the fields.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.accountListLayout = null;
    target.noAccountListLayout = null;
    target.acctListView = null;
    target.toolbar = null;

  }
}
