/*
 * Connects SelectAccountFragment's annotated fields and click handlers to its inflated layout. The
 * constructor looks up each required view by id and assigns the title text and recycler view to
 * the fragment. It attaches debounced click listeners that forward to clickLoginAnotherAccount,
 * clickBack and clickClose. The clickable views are kept so unbind can detach their listeners and
 * clear every reference; a second unbind then throws.
 */
package com.brabetix.streaming.twofa.view;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class SelectAccountFragment_ViewBinding implements Unbinder {
  private SelectAccountFragment target;

  private View viewLoginAnotherAccount;

  private View viewNavigationIcon;

  private View viewNavigationIconRight;

  public SelectAccountFragment_ViewBinding(final SelectAccountFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or has the wrong type;
    // the description string names the field in that error.
    target.txtNavigationTitle = Utils.findRequiredViewAsType(source, R.id.txt_navigation_title, "field 'txtNavigationTitle'", TextView.class);
    target.accountsRecyclerView = Utils.findRequiredViewAsType(source, R.id.accounts_recycler_view, "field 'accountsRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.bt_login_another_account, "method 'clickLoginAnotherAccount'");
    viewLoginAnotherAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickLoginAnotherAccount();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_navigation_icon, "method 'clickBack'");
    viewNavigationIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_navigation_icon_right, "method 'clickClose'");
    viewNavigationIconRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickClose();
      }
    });
  }

  @Override
  public void unbind() {
    SelectAccountFragment target = this.target;
    // Clearing target first makes a second unbind fail fast instead of touching views that are
    // already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtNavigationTitle = null;
    target.accountsRecyclerView = null;

    // Listeners are removed so the views no longer hold the fragment through the anonymous
    // classes.
    viewLoginAnotherAccount.setOnClickListener(null);
    viewLoginAnotherAccount = null;
    viewNavigationIcon.setOnClickListener(null);
    viewNavigationIcon = null;
    viewNavigationIconRight.setOnClickListener(null);
    viewNavigationIconRight = null;
  }
}
