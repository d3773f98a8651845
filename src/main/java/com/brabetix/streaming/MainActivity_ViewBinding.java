/*
 * Wires MainActivity's account panel views to fields on the activity and attaches click handlers,
 * in the ButterKnife Unbinder pattern. The constructor looks up each view by id in the given root
 * and stores every clickable view in a private field so unbind can later detach its listener.
 * Several views share one handler: the account number, trading text and list button all toggle the
 * account list, while the balance values, their labels, the close text and the detail button all
 * toggle the account detail. unbind may run only once; it clears the activity's view fields and
 * the listeners, and throws if called again.
 */
package com.brabetix.streaming;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.view.NonSwipeableBSViewPager;
import com.brabetix.streaming.view.StreamingMainSlidingTabLayout;

public class MainActivity_ViewBinding implements Unbinder {
   /**
    * The bound activity; unbind sets it to null, which is how a second unbind call is detected.
    */
   private MainActivity target;

   /**
    * Clickable views are kept here, apart from the activity's fields, so unbind can still remove
    * their listeners after it has nulled the activity's references.
    */
   private View currentAccountNoView;

   private View accountLineAvailableView;

   private View accountLineAvailableLabelView;

   private View accountCashBalanceView;

   private View accountCashBalanceLabelView;

   private View accountInfoCloseView;

   private View accountListDoneView;

   private View accountDetailBtnView;

   private View accountListBtnView;

   private View textTradingView;

   /**
    * All lookups run eagerly; the description strings only end up in the exception thrown when a
    * required view is missing or has the wrong class.
    */
   public MainActivity_ViewBinding(final MainActivity target, View source) {
      this.target = target;

      View view;
      // Views bound without a listener need no private copy, since unbind only has to null the
      // activity field.
      target.accountListListview = Utils.findRequiredViewAsType(source, R.id.account_list_listview, "field 'accountListListview'", ListView.class);
      target.accountList = Utils.findRequiredViewAsType(source, R.id.bs_account_list, "field 'accountList'", ViewGroup.class);
      target.accountDetail = Utils.findRequiredViewAsType(source, R.id.bs_account_detail, "field 'accountDetail'", ViewGroup.class);
      target.accountDetailListview = Utils.findRequiredViewAsType(source, R.id.account_detail_listview, "field 'accountDetailListview'", ListView.class);
      // findRequiredView followed by castView is used when a view needs both a typed field and a
      // click handler; the same untyped reference then receives the listener.
      view = Utils.findRequiredView(source, R.id.main_curr_acc_no, "field 'currectAccountNo' and method 'clickShowHideAccountList'");
      target.currectAccountNo = Utils.castView(view, R.id.main_curr_acc_no, "field 'currectAccountNo'", TextView.class);
      currentAccountNoView = view;
      // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself after the
      // previous one, so a quick double tap cannot toggle the list twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.clickShowHideAccountList();
         }
      });
      // The available line, cash balance, their labels and the close text all call the same detail
      // toggle, so a tap anywhere on the account summary opens or closes the detail.
      view = Utils.findRequiredView(source, R.id.main_curr_acc_line, "field 'accountLineAvailable' and method 'clickShowHideAccountDetail'");
      target.accountLineAvailable = Utils.castView(view, R.id.main_curr_acc_line, "field 'accountLineAvailable'", TextView.class);
      accountLineAvailableView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.clickShowHideAccountDetail();
         }
      });
      view = Utils.findRequiredView(source, R.id.main_curr_acc_line_label, "field 'accountLineAvailableLabel' and method 'clickShowHideAccountDetail'");
      target.accountLineAvailableLabel = Utils.castView(view, R.id.main_curr_acc_line_label, "field 'accountLineAvailableLabel'", TextView.class);
      accountLineAvailableLabelView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.clickShowHideAccountDetail();
         }
      });
      view = Utils.findRequiredView(source, R.id.main_curr_acc_cashbalance, "field 'accountCashBalance' and method 'clickShowHideAccountDetail'");
      target.accountCashBalance = Utils.castView(view, R.id.main_curr_acc_cashbalance, "field 'accountCashBalance'", TextView.class);
      accountCashBalanceView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.clickShowHideAccountDetail();
         }
      });
      view = Utils.findRequiredView(source, R.id.main_curr_acc_cashbalance_label, "field 'accountCashBalanceLabel' and method 'clickShowHideAccountDetail'");
      target.accountCashBalanceLabel = Utils.castView(view, R.id.main_curr_acc_cashbalance_label, "field 'accountCashBalanceLabel'", TextView.class);
      accountCashBalanceLabelView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.clickShowHideAccountDetail();
         }
      });
      view = Utils.findRequiredView(source, R.id.account_info_close, "field 'accountInfoClose' and method 'clickShowHideAccountDetail'");
      target.accountInfoClose = Utils.castView(view, R.id.account_info_close, "field 'accountInfoClose'", TextView.class);
      accountInfoCloseView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.clickShowHideAccountDetail();
         }
      });
      // The done text is the only view here that calls clickAccountListDone instead of a toggle.
      view = Utils.findRequiredView(source, R.id.account_list_done, "field 'accountListDone' and method 'clickAccountListDone'");
      target.accountListDone = Utils.castView(view, R.id.account_list_done, "field 'accountListDone'", TextView.class);
      accountListDoneView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.clickAccountListDone();
         }
      });
      // These three activity fields are plain View, so the found view is stored directly with no
      // cast.
      view = Utils.findRequiredView(source, R.id.account_detail_show_hide, "field 'accountDetailBtn' and method 'clickShowHideAccountDetail'");
      target.accountDetailBtn = view;
      accountDetailBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.clickShowHideAccountDetail();
         }
      });
      view = Utils.findRequiredView(source, R.id.account_list_show_hide, "field 'accountListBtn' and method 'clickShowHideAccountList'");
      target.accountListBtn = view;
      accountListBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.clickShowHideAccountList();
         }
      });
      // textTrading toggles the account list too, the same as the account number and the list
      // button.
      view = Utils.findRequiredView(source, R.id.textTrading, "field 'textTrading' and method 'clickShowHideAccountList'");
      target.textTrading = view;
      textTradingView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.clickShowHideAccountList();
         }
      });
      // The remaining views get no listener, so there is nothing of theirs for unbind to detach.
      target.acccountTab = Utils.findRequiredView(source, R.id.account_tabs, "field 'acccountTab'");
      target.linlaHeaderProgressLine = Utils.findRequiredView(source, R.id.linlaHeaderProgressLine, "field 'linlaHeaderProgressLine'");
      target.viewpager = Utils.findRequiredViewAsType(source, R.id.main_viewpage, "field 'viewpager'", NonSwipeableBSViewPager.class);
      target.slidingTab = Utils.findRequiredViewAsType(source, R.id.main_slidingTab, "field 'slidingTab'", StreamingMainSlidingTabLayout.class);
   }

   @Override
   public void unbind() {
      // Copying target to a local first lets the method mark the binding as released and still
      // clear the activity's fields; on a second call the copy is null and the method throws
      // before touching any view.
      MainActivity target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      // Drops the activity's references to the bound views so the activity no longer holds on to
      // the layout.
      target.accountListListview = null;
      target.accountList = null;
      target.accountDetail = null;
      target.accountDetailListview = null;
      target.currectAccountNo = null;
      target.accountLineAvailable = null;
      target.accountLineAvailableLabel = null;
      target.accountCashBalance = null;
      target.accountCashBalanceLabel = null;
      target.accountInfoClose = null;
      target.accountListDone = null;
      target.accountDetailBtn = null;
      target.accountListBtn = null;
      target.textTrading = null;
      target.acccountTab = null;
      target.linlaHeaderProgressLine = null;
      target.viewpager = null;
      target.slidingTab = null;

      // Each anonymous listener captured target, so removing it breaks the link from the view back
      // to the activity.
      currentAccountNoView.setOnClickListener(null);
      currentAccountNoView = null;
      accountLineAvailableView.setOnClickListener(null);
      accountLineAvailableView = null;
      accountLineAvailableLabelView.setOnClickListener(null);
      accountLineAvailableLabelView = null;
      accountCashBalanceView.setOnClickListener(null);
      accountCashBalanceView = null;
      accountCashBalanceLabelView.setOnClickListener(null);
      accountCashBalanceLabelView = null;
      accountInfoCloseView.setOnClickListener(null);
      accountInfoCloseView = null;
      accountListDoneView.setOnClickListener(null);
      accountListDoneView = null;
      accountDetailBtnView.setOnClickListener(null);
      accountDetailBtnView = null;
      accountListBtnView.setOnClickListener(null);
      accountListBtnView = null;
      textTradingView.setOnClickListener(null);
      textTradingView = null;
   }
}
