/*
 * Wires the login screen's views into LoginActivity fields and routes their clicks, long clicks
 * and page touches to the activity's handlers, using ButterKnife. The constructor looks up every
 * view in source, assigns the typed fields on target and keeps each view that gets a listener in a
 * private field. unbind later uses those same fields to detach the listeners and null everything
 * out, so it must follow the constructor and may run only once per binding.
 */
package com.brabetix.streaming;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, and that is how a second unbind call is
   * detected.
   */
  private LoginActivity target;

  /**
   * Views kept only so unbind can remove the listeners set on them; they are never handed to the
   * activity.
   */
  private View viewLogin;

  private View viewPageLayout;

  private View viewOpenAccount;

  private View viewManageAccount;

  private View viewOption;

  private View viewAuthorizePc;

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from source or the view has another class;
    // the quoted text names the field in that error message.
    target.username = Utils.findRequiredViewAsType(source, R.id.pre_login_et_username, "field 'username'", EditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.pre_login_et_password, "field 'password'", EditText.class);
    target.brokerList = Utils.findRequiredViewAsType(source, R.id.pre_login_spinner_c_broker, "field 'brokerList'", LinearLayout.class);
    target.tvBrokerName = Utils.findRequiredViewAsType(source, R.id.text_broker_name, "field 'tvBrokerName'", TextView.class);
    target.ivBrokerLogo = Utils.findRequiredViewAsType(source, R.id.image_broker_logo, "field 'ivBrokerLogo'", ImageView.class);
    target.rememberIcon = Utils.findRequiredViewAsType(source, R.id.pre_login_ic_remember, "field 'rememberIcon'", CheckBox.class);
    target.versionString = Utils.findRequiredViewAsType(source, R.id.pre_login_tv_copyright, "field 'versionString'", TextView.class);
    // The option button is looked up once as a plain View, so one reference serves the typed
    // field, the saved listener view and both listeners.
    view = Utils.findRequiredView(source, R.id.pre_login_btn_option, "field 'btnOption', method 'doOption', and method 'doOpenDetail'");
    target.btnOption = Utils.castView(view, R.id.pre_login_btn_option, "field 'btnOption'", Button.class);
    viewOption = view;
    // DebouncingOnClickListener drops a repeat click that arrives before the previous one has been
    // handled, so a quick double tap does not run doOption twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.doOption(p0);
      }
    });
    // The long-click result comes from doOpenDetail: true consumes the press, while false lets the
    // view also treat it as an ordinary click on release.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public final boolean onLongClick(View p0) {
        return target.doOpenDetail(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pre_login_btn_login, "field 'btnLogin', method 'doLogin', and method 'doLoginDetail'");
    // btnLogin receives the untyped View directly, with no cast, so the layout may use any view
    // type for this id.
    target.btnLogin = view;
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.doLogin(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public final boolean onLongClick(View p0) {
        return target.doLoginDetail(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pre_login_btn_manage_account, "field 'btnManageAccount' and method 'doManageAccountList'");
    target.btnManageAccount = Utils.castView(view, R.id.pre_login_btn_manage_account, "field 'btnManageAccount'", Button.class);
    viewManageAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.doManageAccountList(p0);
      }
    });
    target.btnForgotPassword = Utils.findRequiredViewAsType(source, R.id.pre_login_btn_forgot_password, "field 'btnForgotPassword'", TextView.class);
    // The open-account and authorize-PC views get no field on target; only their click handlers
    // are bound.
    view = Utils.findRequiredView(source, R.id.pre_login_btn_openac, "method 'doOpenAccount'");
    viewOpenAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.doOpenAccount(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pre_login_authorize_pc_button, "method 'gotoAuthorizePc'");
    viewAuthorizePc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.gotoAuthorizePc();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_page_layout, "method 'pageTouch'");
    viewPageLayout = view;
    // A touch listener rather than a click listener, so pageTouch runs for every touch event on
    // the page layout, and its return value decides whether the event is consumed before the
    // layout's own handling.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public final boolean onTouch(View p0, MotionEvent p1) {
        return target.pageTouch();
      }
    });
  }

  @Override
  public void unbind() {
    // Copies target before clearing it so a repeated call fails fast with IllegalStateException
    // instead of running on null references.
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's view fields drops its references to the bound view hierarchy.
    target.username = null;
    target.password = null;
    target.brokerList = null;
    target.tvBrokerName = null;
    target.ivBrokerLogo = null;
    target.rememberIcon = null;
    target.versionString = null;
    target.btnOption = null;
    target.btnLogin = null;
    target.btnManageAccount = null;
    target.btnForgotPassword = null;

    // Removing the listeners breaks the link from each view back to target that the anonymous
    // listener classes hold.
    viewOption.setOnClickListener(null);
    viewOption.setOnLongClickListener(null);
    viewOption = null;
    viewLogin.setOnClickListener(null);
    viewLogin.setOnLongClickListener(null);
    viewLogin = null;
    viewManageAccount.setOnClickListener(null);
    viewManageAccount = null;
    viewOpenAccount.setOnClickListener(null);
    viewOpenAccount = null;
    viewAuthorizePc.setOnClickListener(null);
    viewAuthorizePc = null;
    viewPageLayout.setOnTouchListener(null);
    viewPageLayout = null;
  }
}
