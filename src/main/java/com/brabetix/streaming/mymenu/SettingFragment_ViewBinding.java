/*
 * Looks up every view SettingFragment uses in the inflated settings layout, stores each in the
 * fragment's field, and clears them all in unbind. Each lookup throws at once, naming the field,
 * if the id is missing or the view is of another class, so the layout and these fields must agree.
 * This object lives from bind until unbind, and unbind may run only once.
 */
package com.brabetix.streaming.mymenu;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

/**
 * Binds SettingFragment's views (found by ButterKnife.bind through this class's name).
 */
public class SettingFragment_ViewBinding implements Unbinder {
  /**
   * Held only from construction until unbind; a null here afterwards marks the bindings as
   * cleared.
   */
  private SettingFragment target;

  public SettingFragment_ViewBinding(SettingFragment target, View source) {
    this.target = target;
    // The quoted description is what the thrown error names when the view is absent or of the
    // wrong class, so it should match the field.
    target.versiontv = Utils.findRequiredViewAsType(source, R.id.version, "field 'versiontv'", TextView.class);
    // These are ToggleButtons; if the widget class in the layout changes, the type here and the
    // field's type must change together.
    target.autoFillPriceSwitch = Utils.findRequiredViewAsType(source, R.id.auto_fill_price_switch, "field 'autoFillPriceSwitch'", ToggleButton.class);
    target.confirmPopUpSwitch = Utils.findRequiredViewAsType(source, R.id.confirm_pop_up_switch, "field 'confirmPopUpSwitch'", ToggleButton.class);
    // The three chart style toggles and the two theme toggles below are separate fields; the
    // RadioGroups that hold them are bound further down.
    target.chartStyleButton1 = Utils.findRequiredViewAsType(source, R.id.chart_style1, "field 'chartStyleButton1'", ToggleButton.class);
    target.chartStyleButton2 = Utils.findRequiredViewAsType(source, R.id.chart_style2, "field 'chartStyleButton2'", ToggleButton.class);
    target.chartStyleButton3 = Utils.findRequiredViewAsType(source, R.id.chart_style3, "field 'chartStyleButton3'", ToggleButton.class);
    // An ImageView, unlike the toggles around it, so its class check differs.
    target.chartStyleImage = Utils.findRequiredViewAsType(source, R.id.chart_style_img, "field 'chartStyleImage'", ImageView.class);
    target.themeStyle1 = Utils.findRequiredViewAsType(source, R.id.theme_style1, "field 'themeStyle1'", ToggleButton.class);
    target.themeStyle2 = Utils.findRequiredViewAsType(source, R.id.theme_style2, "field 'themeStyle2'", ToggleButton.class);
    // The PIN text rows; their arrows and layouts are bound separately below.
    target.forgotPINtv = Utils.findRequiredViewAsType(source, R.id.mo_forgot_PIN, "field 'forgotPINtv'", TextView.class);
    target.changePINtv = Utils.findRequiredViewAsType(source, R.id.mo_change_PIN, "field 'changePINtv'", TextView.class);
    // These four switches are ToggleButtons too, so each one carries a checked state.
    target.nvdrSwitch = Utils.findRequiredViewAsType(source, R.id.nvdr_switch, "field 'nvdrSwitch'", ToggleButton.class);
    target.savePINSwitch = Utils.findRequiredViewAsType(source, R.id.savePIN_switch, "field 'savePINSwitch'", ToggleButton.class);
    target.enableFingerprintSwitch = Utils.findRequiredViewAsType(source, R.id.enableFingerprint_switch, "field 'enableFingerprintSwitch'", ToggleButton.class);
    target.alwaysOnModeSwitch = Utils.findRequiredViewAsType(source, R.id.switch_always_on_mode, "field 'alwaysOnModeSwitch'", ToggleButton.class);
    target.settingTitle = Utils.findRequiredViewAsType(source, R.id.setting_fm_title, "field 'settingTitle'", TextView.class);
    // The auto, open and close position toggles; the set-position rows and their RadioGroup are
    // bound below.
    target.positionAuto = Utils.findRequiredViewAsType(source, R.id.position_auto, "field 'positionAuto'", ToggleButton.class);
    target.positionOpen = Utils.findRequiredViewAsType(source, R.id.position_open, "field 'positionOpen'", ToggleButton.class);
    target.positionClose = Utils.findRequiredViewAsType(source, R.id.position_close, "field 'positionClose'", ToggleButton.class);
    // The restore-default entry is a TextView, not a Button like the save control, and the class
    // check follows that.
    target.saveSettingButton = Utils.findRequiredViewAsType(source, R.id.mo_setting_save, "field 'saveSettingButton'", Button.class);
    target.restoreDefaultSettingView = Utils.findRequiredViewAsType(source, R.id.restore_default_setting, "field 'restoreDefaultSettingView'", TextView.class);
    target.defaultAccountSwitch = Utils.findRequiredViewAsType(source, R.id.default_account_switch, "field 'defaultAccountSwitch'", ToggleButton.class);
    // findRequiredView with no class: these rows are kept as plain Views, so any widget class in
    // the layout is accepted as long as the id exists.
    target.row_set_position = Utils.findRequiredView(source, R.id.row_set_position, "field 'row_set_position'");
    target.row_set_position_detail = Utils.findRequiredView(source, R.id.row_set_position_detail, "field 'row_set_position_detail'");
    target.row_set_position_line = Utils.findRequiredView(source, R.id.row_set_position_line, "field 'row_set_position_line'");
    target.fingerPrintLayout = Utils.findRequiredViewAsType(source, R.id.fingerprint_layout, "field 'fingerPrintLayout'", LinearLayout.class);
    // The divider lines are plain Views as well.
    target.lineFingerprint = Utils.findRequiredView(source, R.id.line_fingerprint, "field 'lineFingerprint'");
    target.lineForgotPIN = Utils.findRequiredView(source, R.id.line_forgotPIN, "field 'lineForgotPIN'");
    // Mixed types: the disclaimer TextView, the LinearLayout, the RadioGroups and the Spinner each
    // get their own class check.
    target.tvAutoDisclaimer = Utils.findRequiredViewAsType(source, R.id.tv_auto_disclaimer, "field 'tvAutoDisclaimer'", TextView.class);
    target.themeOptionLayout = Utils.findRequiredViewAsType(source, R.id.theme_customize, "field 'themeOptionLayout'", LinearLayout.class);
    target.themeRadioGroup = Utils.findRequiredViewAsType(source, R.id.theme_toggleGroup, "field 'themeRadioGroup'", RadioGroup.class);
    target.chartRadioGroup = Utils.findRequiredViewAsType(source, R.id.chart_toggleGroup, "field 'chartRadioGroup'", RadioGroup.class);
    target.positionRadioGroup = Utils.findRequiredViewAsType(source, R.id.set_position_toggleGroup, "field 'positionRadioGroup'", RadioGroup.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.mo_account_list_spinner, "field 'spinner'", Spinner.class);
    target.txtFingerprintDesc = Utils.findRequiredViewAsType(source, R.id.txt_fingerprint_desc, "field 'txtFingerprintDesc'", TextView.class);
    target.changePasswordtv = Utils.findRequiredViewAsType(source, R.id.mo_change_password, "field 'changePasswordtv'", TextView.class);
    target.changePasswordArrow = Utils.findRequiredViewAsType(source, R.id.mo_change_password_arrow, "field 'changePasswordArrow'", ImageView.class);
    target.changePasswordLayout = Utils.findRequiredViewAsType(source, R.id.change_password_layout, "field 'changePasswordLayout'", LinearLayout.class);
    target.changePINArrow = Utils.findRequiredViewAsType(source, R.id.mo_change_PIN_arrow, "field 'changePINArrow'", ImageView.class);
    target.changePINLayout = Utils.findRequiredViewAsType(source, R.id.changePIN_layout, "field 'changePINLayout'", LinearLayout.class);
    target.forgotPINArrow = Utils.findRequiredViewAsType(source, R.id.mo_forgot_PIN_arrow, "field 'forgotPINArrow'", ImageView.class);
    target.forgotPINLayout = Utils.findRequiredViewAsType(source, R.id.forgotPIN_layout, "field 'forgotPINLayout'", LinearLayout.class);
    // The last lookup. A new view needs a line in this constructor and a matching null in unbind.
    target.userManualLayout = Utils.findRequiredViewAsType(source, R.id.user_manual_layout, "field 'userManualLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field cleared before the nulling, so a second unbind
    // hits the check and throws instead of running again.
    SettingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field is set back to null so that after unbind the fragment holds none of these views;
    // this list must mirror the constructor one for one.
    target.versiontv = null;
    target.autoFillPriceSwitch = null;
    target.confirmPopUpSwitch = null;
    target.chartStyleButton1 = null;
    target.chartStyleButton2 = null;
    target.chartStyleButton3 = null;
    target.chartStyleImage = null;
    target.themeStyle1 = null;
    target.themeStyle2 = null;
    target.forgotPINtv = null;
    target.changePINtv = null;
    target.nvdrSwitch = null;
    target.savePINSwitch = null;
    target.enableFingerprintSwitch = null;
    target.alwaysOnModeSwitch = null;
    target.settingTitle = null;
    target.positionAuto = null;
    target.positionOpen = null;
    target.positionClose = null;
    target.saveSettingButton = null;
    target.restoreDefaultSettingView = null;
    target.defaultAccountSwitch = null;
    target.row_set_position = null;
    target.row_set_position_detail = null;
    target.row_set_position_line = null;
    target.fingerPrintLayout = null;
    target.lineFingerprint = null;
    target.lineForgotPIN = null;
    target.tvAutoDisclaimer = null;
    target.themeOptionLayout = null;
    target.themeRadioGroup = null;
    target.chartRadioGroup = null;
    target.positionRadioGroup = null;
    target.spinner = null;
    target.txtFingerprintDesc = null;
    target.changePasswordtv = null;
    target.changePasswordArrow = null;
    target.changePasswordLayout = null;
    target.changePINArrow = null;
    target.changePINLayout = null;
    target.forgotPINArrow = null;
    target.forgotPINLayout = null;
    // A field bound above but missing here would keep its old view after unbind.
    target.userManualLayout = null;
  }
}
