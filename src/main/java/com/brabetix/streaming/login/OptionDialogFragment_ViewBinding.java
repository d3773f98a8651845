/*
 * Connects OptionDialogFragment's fields to the views of an inflated layout and routes their
 * events back to the fragment. The constructor finds each required view in source, casts it to its
 * widget type, stores it on the fragment and attaches listeners that call fragment methods. Three
 * radio buttons report clicks, the IP radio button reports both clicks and check changes, and four
 * checkboxes report check changes. Views that got listeners are also kept here so unbind() can
 * detach those listeners later, and unbind() may run only once.
 */
package com.brabetix.streaming.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

/**
 * Holds the fragment only until unbind(), and a null target marks the binding as already released.
 */
public class OptionDialogFragment_ViewBinding implements Unbinder {
  private OptionDialogFragment target;

  /**
   * These are views that received listeners, kept so unbind() can remove exactly what was
   * attached; the EditText fields get no entry because nothing is attached to them.
   */
  private View loginDevView;
  private View loginQaView;
  private View loginProdView;
  private View loginIpView;
  private View loginMaView;
  private View checkboxTierItpView;
  private View checkboxTierItpdView;
  private View checkboxTierMmView;

  public OptionDialogFragment_ViewBinding(final OptionDialogFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description if the layout has no view with the id, and
    // castView throws if it is not a RadioButton, so a layout mismatch fails at bind time instead
    // of leaving a null field.
    view = Utils.findRequiredView(source, R.id.login_dev, "field 'loginDev' and method 'onRadioButtonClicked'");
    target.loginDev = Utils.castView(view, R.id.login_dev, "field 'loginDev'", RadioButton.class);
    loginDevView = view;
    // After an accepted click, the debouncing listener drops further clicks until the main thread
    // runs the re-enable step it posts, so a fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // All three radio buttons share onRadioButtonClicked, and the clicked view is passed so
        // the fragment can tell which one fired.
        target.onRadioButtonClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_qa, "field 'loginQa' and method 'onRadioButtonClicked'");
    target.loginQa = Utils.castView(view, R.id.login_qa, "field 'loginQa'", RadioButton.class);
    loginQaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onRadioButtonClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_prod, "field 'loginProd' and method 'onRadioButtonClicked'");
    target.loginProd = Utils.castView(view, R.id.login_prod, "field 'loginProd'", RadioButton.class);
    loginProdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onRadioButtonClicked(clicked);
      }
    });
    // The IP option gets two listeners. On a tap, CompoundButton toggles its state before
    // dispatching the click, so checkedChangeIp runs before onRadioButtonClicked. Tapping it while
    // already checked changes nothing, so only the click handler runs, and setChecked reaches only
    // checkedChangeIp.
    view = Utils.findRequiredView(source, R.id.login_ip, "field 'loginIP', method 'checkedChangeIp', and method 'onRadioButtonClicked'");
    target.loginIP = Utils.castView(view, R.id.login_ip, "field 'loginIP'", RadioButton.class);
    loginIpView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.checkedChangeIp(button, checked);
      }
    });
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onRadioButtonClicked(clicked);
      }
    });
    target.loginIpUrl = Utils.findRequiredViewAsType(source, R.id.login_ip_url, "field 'loginIpUrl'", EditText.class);
    // The maintenance checkbox and the three tier checkboxes are wired only for check changes,
    // each paired with an EditText bound right after it; every toggle, by tap or setChecked, calls
    // its own fragment method with the new state.
    view = Utils.findRequiredView(source, R.id.login_ma, "field 'loginOptionMa' and method 'checkedChangeMaintenance'");
    target.loginOptionMa = Utils.castView(view, R.id.login_ma, "field 'loginOptionMa'", CheckBox.class);
    loginMaView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.checkedChangeMaintenance(button, checked);
      }
    });
    target.loginMaUsername = Utils.findRequiredViewAsType(source, R.id.login_ma_username, "field 'loginMaUsername'", EditText.class);
    view = Utils.findRequiredView(source, R.id.checkbox_tier_itp, "field 'checkboxTierItp' and method 'checkedChangeItp'");
    target.checkboxTierItp = Utils.castView(view, R.id.checkbox_tier_itp, "field 'checkboxTierItp'", CheckBox.class);
    checkboxTierItpView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.checkedChangeItp(button, checked);
      }
    });
    target.editTierItp = Utils.findRequiredViewAsType(source, R.id.edit_tier_itp, "field 'editTierItp'", EditText.class);
    view = Utils.findRequiredView(source, R.id.checkbox_tier_itpd, "field 'checkboxTierItpd' and method 'checkedChangeItpd'");
    target.checkboxTierItpd = Utils.castView(view, R.id.checkbox_tier_itpd, "field 'checkboxTierItpd'", CheckBox.class);
    checkboxTierItpdView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.checkedChangeItpd(button, checked);
      }
    });
    target.editTierItpd = Utils.findRequiredViewAsType(source, R.id.edit_tier_itpd, "field 'editTierItpd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.checkbox_tier_mm, "field 'checkboxTierMm' and method 'checkedChangeMm'");
    target.checkboxTierMm = Utils.castView(view, R.id.checkbox_tier_mm, "field 'checkboxTierMm'", CheckBox.class);
    checkboxTierMmView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.checkedChangeMm(button, checked);
      }
    });
    target.editTierMm = Utils.findRequiredViewAsType(source, R.id.edit_tier_mm, "field 'editTierMm'", EditText.class);
  }

  @Override
  public void unbind() {
    OptionDialogFragment target = this.target;
    // A second unbind() fails here instead of reaching views already set to null below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's fields are cleared first so the fragment no longer refers to views of the
    // discarded layout.
    target.loginDev = null;
    target.loginQa = null;
    target.loginProd = null;
    target.loginIP = null;
    target.loginIpUrl = null;
    target.loginOptionMa = null;
    target.loginMaUsername = null;

    target.checkboxTierItp = null;
    target.editTierItp = null;
    target.checkboxTierItpd = null;
    target.editTierItpd = null;
    target.checkboxTierMm = null;
    target.editTierMm = null;

    // Each anonymous listener holds the fragment through target, so removing the listeners stops
    // these views from keeping the fragment reachable.
    loginDevView.setOnClickListener(null);
    loginDevView = null;
    loginQaView.setOnClickListener(null);
    loginQaView = null;
    loginProdView.setOnClickListener(null);
    loginProdView = null;
    ((CompoundButton) loginIpView).setOnCheckedChangeListener(null);
    // The IP view had both listeners set, so both are detached; the checkboxes had only
    // check-change listeners, so only those are cleared.
    loginIpView.setOnClickListener(null);
    loginIpView = null;
    ((CompoundButton) loginMaView).setOnCheckedChangeListener(null);
    loginMaView = null;
    ((CompoundButton) checkboxTierItpView).setOnCheckedChangeListener(null);
    checkboxTierItpView = null;
    ((CompoundButton) checkboxTierItpdView).setOnCheckedChangeListener(null);
    checkboxTierItpdView = null;
    ((CompoundButton) checkboxTierMmView).setOnCheckedChangeListener(null);
    checkboxTierMmView = null;
  }
}
