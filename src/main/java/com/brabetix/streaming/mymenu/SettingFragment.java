/*
 * Shows and edits the signed-in user's trading settings, keeping two SettingValues snapshots:
 * savedSettings, rebuilt from the session's SettingManager, and workingSettings, which the
 * toggles, spinner and dialogs change. After each edit, updateChangeState compares the two through
 * hasUnsavedChanges and switches the title between the plain and the changed form. The title only
 * changes while the fragment is visible. saveSettings sends three service entries as one JSON form
 * parameter, and the server result comes back through the SettingListener callbacks. PIN, password
 * and fingerprint dialogs report back through the listener methods at the end. Chart style and
 * theme clicks are previewed at once and rolled back to savedSettings on leaving with unsaved
 * changes.
 */
package com.brabetix.streaming.mymenu;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.r2d2.request.WebRequest;
import com.brabetix.sense.bigdata.protobuf.web.API;
import com.brabetix.streaming.MainActivity;
import com.brabetix.streaming.alert.AlertHelper;
import com.brabetix.streaming.analytics.SenseEventTracker;
import com.brabetix.streaming.tracking.constants.TrackingFeatures;
import com.brabetix.streaming.data.auth.LoginType;
import com.brabetix.streaming.data.message.AfterLoginMessage;
import com.brabetix.streaming.data.message.FvAutoPositionSetting;
import com.brabetix.streaming.event.ErrorEvent;
import com.brabetix.streaming.fingerprint.FingerprintProvider;
import com.brabetix.streaming.fingerprint.FingerprintProviderFactory;
import com.brabetix.streaming.fingerprint.impl.AuthCallback;
import com.brabetix.streaming.mymenu.dialog.ChangePINDialogFragment;
import com.brabetix.streaming.mymenu.dialog.ChangePasswordDialogFragment;
import com.brabetix.streaming.mymenu.dialog.SavePINDialogFragment;
import com.brabetix.streaming.mymenu.dialog.ValidatePasswordForFingerprintDialogFragment;
import com.brabetix.streaming.mymenu.sense.dispatch.SenseTracker;
import com.brabetix.streaming.session.SettingManager;
import com.brabetix.streaming.session.SettingSaveCallback;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.account.AccountDerivativesInfo;
import com.brabetix.streaming.account.AccountEquityInfo;
import com.brabetix.streaming.account.Endpoint;
import com.brabetix.streaming.account.UserLoginInfo;
import com.brabetix.streaming.storage.AppStorage;
import com.brabetix.streaming.storage.LocalSetting;
import com.brabetix.streaming.storage.SettingValues;
import com.brabetix.streaming.storage.SubscriptionKey;
import com.brabetix.streaming.theme.ThemeManager;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.AppInfo;
import com.brabetix.streaming.util.ApiRequest;
import com.brabetix.streaming.util.ColorUtil;
import com.brabetix.streaming.view.StreamingSubTabFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sub-tab fragment that acts as the listener for the setting service and for the PIN, password and
 * fingerprint-password dialogs it opens, so each of those flows ends in one of this class's
 * callback methods.
 */
public class SettingFragment extends StreamingSubTabFragment implements SettingManager.SettingListener,
        ChangePINDialogFragment.PinChangeListener,
        ChangePasswordDialogFragment.ChangePasswordListener,
        SavePINDialogFragment.PinSaveListener, ValidatePasswordForFingerprintDialogFragment.PasswordValidationListener {

    /**
     * Filled once in onCreateView with the version line, plus a build line when the app is
     * debuggable.
     */
    @BindView(R.id.version)
    TextView versiontv;
    @BindView(R.id.auto_fill_price_switch)
    ToggleButton autoFillPriceSwitch;
    @BindView(R.id.confirm_pop_up_switch)
    ToggleButton confirmPopUpSwitch;
    /**
     * The three chart style toggles act as one choice: the chosen toggle is checked and disabled
     * so a second tap cannot clear it, and applyChartStyle maps priceMode 0, 1 and 2 onto them.
     */
    @BindView(R.id.chart_style1)
    ToggleButton chartStyleButton1;
    @BindView(R.id.chart_style2)
    ToggleButton chartStyleButton2;
    @BindView(R.id.chart_style3)
    ToggleButton chartStyleButton3;
    @BindView(R.id.chart_style_img)
    ImageView chartStyleImage;
    /**
     * Two-way theme choice, driven by localSettingValue.volumeMode 0 or 1 and held exclusive by
     * the same checked-and-disabled pattern.
     */
    @BindView(R.id.theme_style1)
    ToggleButton themeStyle1;
    @BindView(R.id.theme_style2)
    ToggleButton themeStyle2;
    @BindView(R.id.mo_forgot_PIN)
    TextView forgotPINtv;
    @BindView(R.id.mo_change_PIN)
    TextView changePINtv;
    @BindView(R.id.nvdr_switch)
    ToggleButton nvdrSwitch;
    @BindView(R.id.savePIN_switch)
    ToggleButton savePINSwitch;
    @BindView(R.id.enableFingerprint_switch)
    ToggleButton enableFingerprintSwitch;
    @BindView(R.id.switch_always_on_mode)
    ToggleButton alwaysOnModeSwitch;
    @BindView(R.id.setting_fm_title)
    TextView settingTitle;
    /**
     * Position toggles map to the codes "A", "O" and "C" in defaultAutoPosition; the auto toggle
     * can only be tapped when autoPositionEnabled is true.
     */
    @BindView(R.id.position_auto)
    ToggleButton positionAuto;
    @BindView(R.id.position_open)
    ToggleButton positionOpen;
    @BindView(R.id.position_close)
    ToggleButton positionClose;
    @BindView(R.id.mo_setting_save)
    Button saveSettingButton;
    @BindView(R.id.restore_default_setting)
    TextView restoreDefaultSettingView;
    @BindView(R.id.default_account_switch)
    ToggleButton defaultAccountSwitch;
    /**
     * These three position rows are hidden together by setPositionRowsVisibility when the session
     * allows derivatives.
     */
    @BindView(R.id.row_set_position)
    View row_set_position;
    @BindView(R.id.row_set_position_detail)
    View row_set_position_detail;
    @BindView(R.id.row_set_position_line)
    View row_set_position_line;
    @BindView(R.id.fingerprint_layout)
    LinearLayout fingerPrintLayout;
    @BindView(R.id.line_fingerprint)
    View lineFingerprint;
    @BindView(R.id.line_forgotPIN)
    View lineForgotPIN;
    @BindView(R.id.tv_auto_disclaimer)
    TextView tvAutoDisclaimer;
    @BindView(R.id.theme_customize)
    LinearLayout themeOptionLayout;
    @BindView(R.id.theme_toggleGroup)
    RadioGroup themeRadioGroup;
    @BindView(R.id.chart_toggleGroup)
    RadioGroup chartRadioGroup;
    @BindView(R.id.set_position_toggleGroup)
    RadioGroup positionRadioGroup;
    /**
     * Lists entries of the form accountNo plus "(E)" or "(D)", built by buildAccountList and
     * parsed back in the selection listener.
     */
    @BindView(R.id.mo_account_list_spinner)
    Spinner spinner;
    @BindView(R.id.txt_fingerprint_desc)
    TextView txtFingerprintDesc;

    @BindView(R.id.mo_change_password)
    TextView changePasswordtv;
    @BindView(R.id.mo_change_password_arrow)
    ImageView changePasswordArrow;
    @BindView(R.id.change_password_layout)
    LinearLayout changePasswordLayout;
    @BindView(R.id.mo_change_PIN_arrow)
    ImageView changePINArrow;
    @BindView(R.id.changePIN_layout)
    LinearLayout changePINLayout;
    @BindView(R.id.mo_forgot_PIN_arrow)
    ImageView forgotPINArrow;
    @BindView(R.id.forgotPIN_layout)
    LinearLayout forgotPINLayout;
    @BindView(R.id.user_manual_layout)
    LinearLayout userManualLayout;

    /**
     * The copy the user edits; written by every toggle handler and compared against savedSettings
     * to decide whether the title shows unsaved changes.
     */
    SettingValues workingSettings;
    /**
     * Snapshot of what the SettingManager holds, rebuilt by initSettings on create and on each
     * resume; leaveFragment and the "No" branch of onIndexChanged restore chart and theme from it.
     */
    SettingValues savedSettings;
    SettingManager settingManager;
    /**
     * Last value passed to updateTitle; leaveFragment reads it to decide whether previewed chart
     * style and theme must be rolled back.
     */
    boolean hasChanges;
    /**
     * Set true in resumeFragment and false in leaveFragment; while false, updateChangeState
     * ignores calls, so widget changes made during onCreateView leave the title as initSettings
     * set it.
     */
    boolean isVisible = false;
    /**
     * Copied from the applied settings' autoPosition; the open and close handlers use it to decide
     * whether the auto toggle may be re-enabled.
     */
    boolean autoPositionEnabled = false;
    MainActivity mainActivity;
    ArrayAdapter<String> accountAdapter;
    /**
     * Account entries shown by the spinner; replaced with a new list on every applySettings call.
     */
    List<String> accountList;
    private SenseEventTracker messageFactory;
    private SenseTracker apiSender;

    /**
     * Builds the fragment with its tab and sub-tab position stored in the arguments under the keys
     * "tabIndex" and "subtabIndex".
     */
    public static SettingFragment newInstance(int tabIndex, int subTabIndex) {
        SettingFragment subTabFragment = new SettingFragment();
        Bundle args = new Bundle();
        args.putInt("tabIndex", tabIndex);
        args.putInt("subtabIndex", subTabIndex);
        subTabFragment.setArguments(args);
        return subTabFragment;
    }

    /**
     * Inflates the layout and binds views, then loads the settings and shows the saved ones before
     * any listener is attached. Next it wires every toggle, row and button to a handler that edits
     * workingSettings, opens a dialog or switches the My Menu tab. Finally it fills the account
     * spinner and the version text. ButterKnife.bind must run before initSettings, because
     * initSettings writes the bound title view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fm_mo_setting, container, false);
        mainActivity = (MainActivity) getActivity();
        ButterKnife.bind(this, view);

        // initialize sense tracking
        final AfterLoginMessage afterLogin = UserSession.getInstance().afterLoginMessage;
        // apiSender is the tracker that onSuccess and onCancelled use to report the biometric
        // sign-in event.
        apiSender = SenseTracker.getInstance();
        messageFactory = SenseTracker.getInstance().apiFactory;

        // settingManager must be set before initSettings, which reads every stored value from it.
        settingManager = UserSession.getInstance().settingManager;

        new StringBuilder().append("toString : ").append(settingManager.toString());

        // initialize settings
        initSettings();
        // At this point the default account switch and spinner listeners are not yet registered,
        // so applying the saved values here fires none of their handlers.
        applySettings(savedSettings);

        // dismiss fragment
        View dismissButton = view.findViewById(R.id.button_back);
        // Back returns to the My Menu tab position with sub-tab 0, without saving or discarding
        // anything here.
        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserSession session = UserSession.getInstance();
                int mymenuPosition = session.customizeManager.getMymenuPosition();
                mainActivity.navigateToSubTab(mymenuPosition, 0, false);
            }
        });

        // radio button group event handling
        positionRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < group.getChildCount(); i++) {
                    ToggleButton view = (ToggleButton) group.getChildAt(i);
                    view.setChecked(view.getId() == checkedId);
                }
            }
        });

        // Auto is disabled so the chosen toggle cannot be tapped off, and the other two become
        // tappable again; onPositionClicked then checks it in the group and records "A".
        positionAuto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                positionAuto.setEnabled(false);
                positionOpen.setEnabled(true);
                positionClose.setEnabled(true);
                onPositionClicked(v);
            }
        });

        // The auto toggle is only re-enabled when autoPositionEnabled is true. With it false, auto
        // stays untappable after moving from auto to open.
        positionOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                positionAuto.setEnabled(autoPositionEnabled);
                positionOpen.setEnabled(false);
                positionClose.setEnabled(true);
                onPositionClicked(v);
            }
        });

        positionClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                positionAuto.setEnabled(autoPositionEnabled);
                positionOpen.setEnabled(true);
                positionClose.setEnabled(false);
                onPositionClicked(v);
            }
        });

        // Same mutual-exclusion loop as the position group, applied to the three chart style
        // toggles.
        chartRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < group.getChildCount(); i++) {
                    ToggleButton view = (ToggleButton) group.getChildAt(i);
                    view.setChecked(view.getId() == checkedId);
                }
            }
        });

        // Unchecks the other two toggles directly, then onChartStyleClicked checks this one
        // through the group, swaps the preview image and stores priceMode 0.
        chartStyleButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chartStyleButton1.setEnabled(false);
                chartStyleButton2.setEnabled(true);
                chartStyleButton3.setEnabled(true);
                chartStyleButton2.setChecked(false);
                chartStyleButton3.setChecked(false);
                onChartStyleClicked(v);
            }
        });

        chartStyleButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chartStyleButton1.setEnabled(true);
                chartStyleButton2.setEnabled(false);
                chartStyleButton3.setEnabled(true);
                chartStyleButton1.setChecked(false);
                chartStyleButton3.setChecked(false);
                onChartStyleClicked(v);
            }
        });

        chartStyleButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chartStyleButton1.setEnabled(true);
                chartStyleButton2.setEnabled(true);
                chartStyleButton3.setEnabled(false);
                chartStyleButton1.setChecked(false);
                chartStyleButton2.setChecked(false);
                onChartStyleClicked(v);
            }
        });

        ThemeManager.getInstance();
        // The theme choice row is only made visible when ThemeManager reports a saved theme;
        // otherwise it keeps the visibility set in the layout.
        if (ThemeManager.hasSavedTheme()) {
            themeOptionLayout.setVisibility(View.VISIBLE);
        }

        // Same exclusive-check loop as the other groups, for the two theme toggles.
        themeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < group.getChildCount(); i++) {
                    ToggleButton view = (ToggleButton) group.getChildAt(i);
                    view.setChecked(view.getId() == checkedId);
                }
            }
        });

        // Picks theme 0; onThemeClicked applies it to the app at once as a preview, before
        // anything is saved.
        themeStyle1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                themeStyle1.setEnabled(false);
                themeStyle2.setEnabled(true);
                themeStyle2.setChecked(false);
                onThemeClicked(v);
            }
        });

        themeStyle2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                themeStyle1.setEnabled(true);
                themeStyle1.setChecked(false);
                themeStyle2.setEnabled(false);
                onThemeClicked(v);
            }
        });

        // Turning nvdr on needs confirmation in a dialog that cannot be cancelled, so exactly one
        // of its two buttons runs. Turning it off takes effect at once.
        nvdrSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToggleButton toggleButton = (ToggleButton) v;
                if (toggleButton.isChecked()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
                    builder.setTitle(getString(R.string.alert_confirm_title));
                    builder.setMessage(getString(R.string.alert_confirm_nvdr));
                    builder.setCancelable(false);
                    builder.setPositiveButton(getString(R.string.alert_confirm), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only the confirm button writes nvdr true and marks the change.
                            workingSettings.nvdr = true;
                            updateChangeState();
                            dialog.cancel();
                        }
                    });
                    builder.setNegativeButton(getString(R.string.alert_cancel), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel undoes the tap on the switch. workingSettings.nvdr was
                            // already false before the switch went on, so the title does not need
                            // updating here.
                            nvdrSwitch.setChecked(false);
                            workingSettings.nvdr = false;
                            dialog.cancel();
                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                } else {
                    workingSettings.nvdr = false;
                    updateChangeState();
                }
            }
        });

        // Turning save PIN on opens a dialog that cannot be cancelled and leaves the outcome to
        // onPinSaved or onCancel. Turning it off clears savePin and resets the option to a DEFAULT
        // endpoint with an empty name in workingSettings.
        savePINSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToggleButton toggleButton = (ToggleButton) v;
                if (toggleButton.isChecked()) {
                    DialogFragment savePINDialogFragment = SavePINDialogFragment.newInstance(null);
                    ((SavePINDialogFragment) savePINDialogFragment).setListener(SettingFragment.this);
                    savePINDialogFragment.setCancelable(false);
                    savePINDialogFragment.show(mainActivity.getFragmentManager(), "SavePINDialogFragment");
                } else {
                    workingSettings.savePin = false;
                    Endpoint savePINOption = new Endpoint();
                    savePINOption.type = Endpoint.TypeCode.DEFAULT;
                    savePINOption.name = "";
                    workingSettings.savePinOption = savePINOption;
                    updateChangeState();
                }
            }
        });

        // The switch is unchecked right away and only turned on by onSuccess, after a biometric
        // check followed by password validation. When the factory returns no provider, nothing is
        // shown and the switch stays off.
        enableFingerprintSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToggleButton toggleButton = (ToggleButton) v;
                if (toggleButton.isChecked()) {
                    enableFingerprintSwitch.setChecked(false);
                    FingerprintProvider fingerprintProvider = FingerprintProviderFactory.create(getContext());
                    if (fingerprintProvider != null) {
                        FragmentActivity activity = getActivity();
                        getActivity().getFragmentManager();
                        // A successful biometric check opens the password validation dialog with
                        // this fragment as its listener. Unavailable hardware and errors show an
                        // alert, and cancelling leaves the switch off as set above.
                        fingerprintProvider.authenticateSimple(activity,
                                new AuthCallback() {
                                    @Override
                                    public void onSuccess(String request) {
                                        DialogFragment verifyFPDialogFragment = new ValidatePasswordForFingerprintDialogFragment();
                                        ((ValidatePasswordForFingerprintDialogFragment) verifyFPDialogFragment).listener = SettingFragment.this;
                                        verifyFPDialogFragment.show(mainActivity.getFragmentManager(), "VerifyFingerprintialogFragment");
                                    }

                                    @Override
                                    public void onUnavailable() {
                                        Context context = getActivity();
                                        AlertHelper.showAlertWithOptions(context, getResources().getString(R.string.fingerprint_unavailable_title), getResources().getString(R.string.fingerprint_unavailable_detail), null, true, false);
                                    }

                                    @Override
                                    public void onError(String message) {
                                        AlertHelper.showAlertWithOptions(
                                                getActivity(),
                                                getString(R.string.alert_error),
                                                message,
                                                null,
                                                true,
                                                false
                                        );
                                    }

                                    // Nothing to undo: the switch was already unchecked before
                                    // authentication started.
                                    @Override
                                    public void onCancel() {
                                    }
                                }
                        );
                    }
                } else {
                    // Turning fingerprint off resets the stored login record for this user and
                    // broker and writes it back at once. This happens outside workingSettings, so
                    // it is stored without pressing save.
                    UserLoginInfo loginInfo = UserSession.getInstance().marketIndex;
                    SubscriptionKey key = AppStorage.getSavedLogin(getContext(), loginInfo.username, loginInfo.brokerId);
                    if (key != null) {
                        key.resetState();
                        AppStorage.saveSavedLogin(getContext(), key, true);
                    }
                    updateChangeState();
                }
            }
        });

        // The switch state is copied straight into confirmationPopup, and the title is
        // re-evaluated.
        confirmPopUpSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToggleButton toggleButton = (ToggleButton) v;
                boolean isEnabled = toggleButton.isChecked();
                workingSettings.confirmationPopup = isEnabled;
                updateChangeState();
            }
        });

        // The switch state is copied straight into autoFillPrice, and the title is re-evaluated.
        autoFillPriceSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToggleButton toggleButton = (ToggleButton) v;
                boolean isEnabled = toggleButton.isChecked();
                workingSettings.autoFillPrice = isEnabled;
                updateChangeState();
            }
        });

        // The always-on switch is stored in localSettingValue.autoFill. onSettingUpdated later
        // reads that flag to set or clear a window flag. Enabling it asks for confirmation the
        // same way nvdr does.
        alwaysOnModeSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToggleButton toggleButton = (ToggleButton) v;
                if (toggleButton.isChecked()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
                    builder.setTitle(getString(R.string.alert_confirm_title));
                    builder.setMessage(getString(R.string.alert_confirm_always_on_mode));
                    builder.setCancelable(false);
                    builder.setPositiveButton(getString(R.string.alert_confirm), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            workingSettings.localSettingValue.autoFill = true;
                            updateChangeState();
                            dialog.cancel();
                        }
                    });
                    builder.setNegativeButton(getString(R.string.alert_cancel), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancelling reverts the switch; autoFill was false before the tap, so
                            // there is no change to report.
                            alwaysOnModeSwitch.setChecked(false);
                            workingSettings.localSettingValue.autoFill = false;
                            dialog.cancel();
                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                } else {
                    workingSettings.localSettingValue.autoFill = false;
                    updateChangeState();

                }
            }
        });

        // With a saved PIN active, changing the PIN first asks to clear it; confirming resets the
        // PIN in the SettingManager and unchecks the switch. Either way, the afterLogin web-view
        // flag then picks between My Menu tab 11 and the ChangePINDialogFragment, whose result
        // arrives in onPinChanged.
        changePINLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserSession.getInstance().settingManager.savePin) {
                    AlertDialog.Builder downloadDialog = new AlertDialog.Builder(getActivity());
                    downloadDialog.setTitle(getResources().getString(R.string.alert_confirm_title));
                    downloadDialog.setMessage(getResources().getString(R.string.webview_save_pin_clear_popup_dialog_msg));
                    downloadDialog.setPositiveButton(getResources().getString(R.string.alert_confirm),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    UserSession.getInstance().settingManager.resetPin();
                                    savePINSwitch.setChecked(false);
                                    if (UserSession.getInstance().afterLoginMessage.getFvIsChangePINWebView()) {
                                        // The fragment at the My Menu position is cast to
                                        // MyMenuFragment, so that slot must hold one; a null slot
                                        // skips the tab switch.
                                        if (mainActivity.getFragmentAt(UserSession.getInstance().customizeManager.getMymenuPosition()) != null) {
                                            ((MyMenuFragment) mainActivity.getFragmentAt(UserSession.getInstance().customizeManager.getMymenuPosition())).selectTab(11);
                                        }
                                    } else {
                                        DialogFragment changePINDialogFragment = new ChangePINDialogFragment();
                                        ((ChangePINDialogFragment) changePINDialogFragment).listener = SettingFragment.this;
                                        changePINDialogFragment.show(mainActivity.getFragmentManager(), "ChangePINDialogFragment");
                                    }

                                }
                            });
                    downloadDialog.setNegativeButton(getResources().getString(R.string.alert_cancel), null);
                    downloadDialog.show();
                } else {
                    if (UserSession.getInstance().afterLoginMessage.getFvIsChangePINWebView()) {
                        if (mainActivity.getFragmentAt(UserSession.getInstance().customizeManager.getMymenuPosition()) != null) {
                            ((MyMenuFragment) mainActivity.getFragmentAt(UserSession.getInstance().customizeManager.getMymenuPosition())).selectTab(11);
                        }
                    } else {
                        DialogFragment changePINDialogFragment = new ChangePINDialogFragment();
                        ((ChangePINDialogFragment) changePINDialogFragment).listener = SettingFragment.this;
                        changePINDialogFragment.show(mainActivity.getFragmentManager(), "ChangePINDialogFragment");
                    }
                }
            }
        });

        // Forgot PIN only switches the My Menu fragment to tab 13, when that fragment exists.
        forgotPINLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mainActivity.getFragmentAt(UserSession.getInstance().customizeManager.getMymenuPosition()) != null) {
                    ((MyMenuFragment) mainActivity.getFragmentAt(UserSession.getInstance().customizeManager.getMymenuPosition())).selectTab(13);
                }
            }
        });

        // A pending saved login record matches the enabled fingerprint state shown in
        // applySettings. In that case changing the password asks for confirmation, and confirming
        // resets the record and turns the fingerprint switch off. The afterLogin flag, read when
        // the view was created, then chooses between tab 12 and the ChangePasswordDialogFragment.
        changePasswordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserLoginInfo loginInfo = UserSession.getInstance().marketIndex;
                final SubscriptionKey subscriptionKey = AppStorage.getSavedLogin(getContext(), loginInfo.username, loginInfo.brokerId);
                if (subscriptionKey != null && subscriptionKey.pending) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
                    builder.setTitle(getString(R.string.alert_change_password_title));
                    builder.setMessage(getString(R.string.alert_change_password_message));
                    builder.setCancelable(true);
                    builder.setPositiveButton(getString(R.string.alert_confirm), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            if (subscriptionKey != null) {
                                subscriptionKey.resetState();
                                AppStorage.saveSavedLogin(getContext(), subscriptionKey, true);
                            }
                            enableFingerprintSwitch.setChecked(false);
                            if (afterLogin.getFvIsChangePasswordWebView()) {
                                if (mainActivity.getFragmentAt(UserSession.getInstance().customizeManager.getMymenuPosition()) != null) {
                                    ((MyMenuFragment) mainActivity.getFragmentAt(UserSession.getInstance().customizeManager.getMymenuPosition())).selectTab(12);
                                }
                            } else {
                                DialogFragment changePasswordDialogFragment = new ChangePasswordDialogFragment();
                                ((ChangePasswordDialogFragment) changePasswordDialogFragment).listener = SettingFragment.this;
                                changePasswordDialogFragment.show(mainActivity.getFragmentManager(), "ChangePasswordDialogFragment");
                            }
                            dialog.cancel();
                        }
                    });
                    builder.setNegativeButton(getString(R.string.alert_cancel), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                } else {
                    // Without a pending record, the password change opens directly, with no
                    // confirmation.
                    if (afterLogin.getFvIsChangePasswordWebView()) {
                        if (mainActivity.getFragmentAt(UserSession.getInstance().customizeManager.getMymenuPosition()) != null) {
                            ((MyMenuFragment) mainActivity.getFragmentAt(UserSession.getInstance().customizeManager.getMymenuPosition())).selectTab(12);
                        }
                    } else {
                        DialogFragment changePasswordDialogFragment = new ChangePasswordDialogFragment();
                        ((ChangePasswordDialogFragment) changePasswordDialogFragment).listener = SettingFragment.this;
                        changePasswordDialogFragment.show(mainActivity.getFragmentManager(), "ChangePasswordDialogFragment");
                    }
                }
            }
        });

        // Saving sends workingSettings; the title is reset only when onSettingUpdated runs.
        saveSettingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSettings();
            }
        });

        // After confirmation, every editable field of workingSettings is reset to its default and
        // the views are redrawn from it. savedSettings is untouched, so the title shows a change
        // until the user saves. The fingerprint login record, however, is reset and stored at
        // once.
        restoreDefaultSettingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
                builder.setTitle(getString(R.string.alert_confirm_title));
                builder.setMessage(getString(R.string.alert_confirm_restore_default_setting));
                builder.setCancelable(true);
                builder.setPositiveButton(getString(R.string.alert_confirm), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        workingSettings.nvdr = false;
                        workingSettings.autoPosition = false;
                        // CODE_O is turned into a String with "" + so it matches the string
                        // comparisons in applySettings and hasUnsavedChanges.
                        workingSettings.defaultAutoPosition = "" + SettingValues.CODE_O;
                        workingSettings.savePin = false;
                        workingSettings.savePinOption = new Endpoint("", Endpoint.TypeCode.DEFAULT);
                        workingSettings.confirmationPopup = true;
                        workingSettings.autoFillPrice = false;
                        workingSettings.localSettingValue = new LocalSetting(0, 0, false);
                        workingSettings.enableDefaultAccount = false;
                        workingSettings.defaultAccount = "";
                        workingSettings.defaultAccountMarket = "";
                        workingSettings.autoPositionType = "NORMAL";
                        // disable for fingerprint.
                        UserLoginInfo loginInfo = UserSession.getInstance().marketIndex;
                        SubscriptionKey key = AppStorage.getSavedLogin(getContext(), loginInfo.username, loginInfo.brokerId);
                        if (key != null) {
                            key.resetState();
                            AppStorage.saveSavedLogin(getContext(), key, true);
                        }
                        // applySettings also applies the theme of the reset values, so the default
                        // theme is previewed immediately.
                        applySettings(workingSettings);
                        updateChangeState();
                        dialog.cancel();
                    }
                });
                builder.setNegativeButton(getString(R.string.alert_cancel), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });

        // applySettings above has normally built the list already; this only builds it if that did
        // not happen.
        if (accountList == null) {
            buildAccountList();
        }

        // The adapter keeps its own list. Later rebuilds in applySettings refill it with clear and
        // addAll instead of handing it the new accountList object.
        accountAdapter = new ArrayAdapter<String>(mainActivity,
                R.layout.item_select_default_account,
                accountList);

        accountAdapter.setDropDownViewResource(R.layout.item_select_default_account_drop_down);
        spinner.setAdapter(accountAdapter);
        // Spinner selections, including ones made with setSelection in code, are parsed back into
        // account and market. The view can be null, in which case nothing changes.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (view != null) {
                    TextView textView = (TextView) view;
                    String pGroup = textView.getText().toString();
                    // Splitting on a quoted "(" turns "12345(D)" into "12345" and "D)". Every
                    // entry from buildAccountList contains "(", so index 1 exists; any second part
                    // other than "E)" is treated as market "D".
                    String[] defaultAccountArry = pGroup.split(Pattern.quote("("));
                    workingSettings.defaultAccount = defaultAccountArry[0];
                    if ("E)".equals(defaultAccountArry[1])) {
                        workingSettings.defaultAccountMarket = "E";
                    } else {
                        workingSettings.defaultAccountMarket = "D";
                    }
                    updateChangeState();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });


        // Unlike the click listeners, this listener also fires when setChecked changes the state
        // from code, for example inside applySettings. A selection is restored only for positions
        // above 0, so a stored first entry is not reselected here.
        defaultAccountSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isEnable) {
                workingSettings.enableDefaultAccount = isEnable;
                if (isEnable) {
                    spinner.setVisibility(Spinner.VISIBLE);
                    spinner.setEnabled(true);
                    String itemSpinner = workingSettings.defaultAccount + "(" + workingSettings.defaultAccountMarket + ")";
                    // Builds "account(market)" from workingSettings to find the matching spinner
                    // row; a missing entry gives -1 and leaves the selection as it is.
                    int spinnerPosition = accountList.indexOf(itemSpinner);
                    if (spinnerPosition > 0) {
                        spinner.setSelection(spinnerPosition);
                    }
                } else {
                    spinner.setVisibility(Spinner.INVISIBLE);
                    spinner.setEnabled(false);
                }
                updateChangeState();
            }
        });

        // The user manual row switches the My Menu fragment to tab 4.
        userManualLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mainActivity.getFragmentAt(UserSession.getInstance().customizeManager.getMymenuPosition()) != null) {
                    ((MyMenuFragment) mainActivity.getFragmentAt(UserSession.getInstance().customizeManager.getMymenuPosition())).selectTab(4);
                }
            }
        });

        // The first line holds "Build <code>" only for debuggable builds and is otherwise empty.
        // Any exception while reading app info is printed and leaves the text as the layout set
        // it.
        try {
            String version = AppInfo.getVersionName();
            String build = "" + AppInfo.getVersionCode();
            String buildText = AppInfo.isDebuggable(getActivity()) ? "Build " + build : "";

            String versionText = buildText + "\n"
                    + "Trading App for Android - Version " + version
                    + " \n Copyright © tradeapp.example";

            versiontv.setText(versionText);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Rebuilds savedSettings from the SettingManager and makes workingSettings a copy of it, so
     * any edits not yet saved are dropped. It also resets the title and hasChanges through
     * updateTitle(false), whether or not the fragment is visible.
     */
    private void initSettings() {
        UserSession session = UserSession.getInstance();
        savedSettings = new SettingValues();
        savedSettings.nvdr = settingManager.nvdr;

        String defaultAutoPosition = settingManager.defaultAutoPosition;
        // A null or whitespace-only code counts as absent and is replaced by "O" below.
        boolean hasAutoPosition = defaultAutoPosition != null && !defaultAutoPosition.trim().isEmpty();

        // Derivative-sell sessions have auto position forced off, and "A" is mapped to "O" as
        // well. So "A" or blank becomes "O", while "C" is kept. Other sessions take the enable
        // flag from the manager and only replace a blank code.
        if (session.isDerivativeSell()) {
            boolean isAutoPosition = "A".equals(defaultAutoPosition);
            savedSettings.autoPosition = false;
            if (isAutoPosition || !hasAutoPosition) {
                savedSettings.defaultAutoPosition = "O";
            } else {
                savedSettings.defaultAutoPosition = defaultAutoPosition;
            }
        } else {
            savedSettings.autoPosition = settingManager.enableAutoPosition;
            if (!hasAutoPosition) {
                savedSettings.defaultAutoPosition = "O";
            } else {
                savedSettings.defaultAutoPosition = defaultAutoPosition;
            }
        }

        savedSettings.savePin = settingManager.savePin;
        savedSettings.savePinOption = settingManager.savePinOption;
        savedSettings.confirmationPopup = settingManager.confirmationPopup;
        savedSettings.autoFillPrice = settingManager.autoFillPrice;
        savedSettings.enableDefaultAccount = settingManager.enableDefaultAccount;
        savedSettings.defaultAccount = settingManager.defaultAccount;
        savedSettings.defaultAccountMarket = settingManager.defaultAccountMarket;
        // localSettingValue goes through copy() so that chart and theme previews on
        // workingSettings work on a separate object from the manager's value.
        savedSettings.localSettingValue = settingManager.localSettingValue.copy();
        workingSettings = savedSettings.copy();
        updateTitle(false);
    }

    /**
     * Makes a new list each call: equity accounts first with the suffix "(E)", then derivative
     * accounts with "(D)". A null source list is skipped. For equity "A1" and derivative "B2", the
     * result is "A1(E)", "B2(D)"; the same number in both markets stays distinct through its
     * suffix.
     */
    private void buildAccountList() {
        UserSession session = UserSession.getInstance();
        List<AccountEquityInfo> equityEntry = session.marketEntries;
        List<AccountDerivativesInfo> derivativeEntry = session.accountEntries;
        accountList = new ArrayList<String>();

        if (equityEntry != null) {
            for (AccountEquityInfo item : equityEntry) {
                String accountNo = item.accountNo + "(E)";
                accountList.add(accountNo);
            }
        }

        if (derivativeEntry != null) {
            for (AccountDerivativesInfo item : derivativeEntry) {
                String accountNo = item.accountNo + "(D)";
                accountList.add(accountNo);
            }
        }
    }

    /**
     * Shows or hides the position rows as one block, so the row, its detail and its divider line
     * cannot fall out of step.
     */
    private void setPositionRowsVisibility(int visibility) {
        row_set_position.setVisibility(visibility);
        row_set_position_detail.setVisibility(visibility);
        row_set_position_line.setVisibility(visibility);
    }

    /**
     * Runs each time the tab becomes active. It decides whether the auto-position disclaimer
     * shows, marks the fragment visible, then reloads and redraws the settings. isVisible is set
     * before applySettings, so a default account switch change fired during the redraw can already
     * update the title.
     */
    @Override
    public void resumeFragment() {
        super.resumeFragment();
        UserSession session = UserSession.getInstance();
        AfterLoginMessage afterLogin = session.afterLoginMessage;
        FvAutoPositionSetting autoPosition = afterLogin.getFvAutoPositionSetting();
        String sislabel = autoPosition.getShowAutoPositionDisclaimer().trim();
        // The disclaimer is hidden when auto position is enabled, the trimmed label is empty or
        // "D", or the session is derivative-sell. For example, a label of "Y" with auto position
        // disabled in a non-derivative-sell session shows it. A null label would throw on trim.
        if ((autoPosition.getEnable()) || ("".equals(sislabel)) || ("D".equals(sislabel)) || (session.isDerivativeSell())) {
            tvAutoDisclaimer.setVisibility(View.GONE);
        } else {
            tvAutoDisclaimer.setVisibility(View.VISIBLE);
        }
        new StringBuilder().append("enable: ").append(afterLogin.getFvAutoPositionSetting().getEnable()).append(" ,show: ").append(afterLogin.getFvAutoPositionSetting().getShowAutoPositionDisclaimer()).append(", position: ").append(afterLogin.getFvAutoPositionSetting().getDefaultPosition());
        // Tapping the disclaimer switches the My Menu fragment to tab 14.
        tvAutoDisclaimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mainActivity.getFragmentAt(UserSession.getInstance().customizeManager.getMymenuPosition()) != null) {
                    ((MyMenuFragment) mainActivity.getFragmentAt(UserSession.getInstance().customizeManager.getMymenuPosition())).selectTab(14);
                }
            }
        });
        isVisible = true;
        settingTitle.setText(getString(R.string.setting));
        initSettings();
        applySettings(workingSettings);
    }

    /**
     * Chart style and theme are previewed as they are clicked, so leaving with unsaved changes
     * puts both back to savedSettings. workingSettings itself is rebuilt on the next resume.
     */
    @Override
    public void leaveFragment() {
        isVisible = false;
        if (hasChanges) {
            applyChartStyle(savedSettings);
            ThemeManager.getInstance().applyThemeType(savedSettings.localSettingValue.volumeMode);
            ThemeManager.refreshTheme();
        }
    }

    /**
     * Name under which this screen is reported.
     */
    @Override
    public String getEventName() {
        return "SETTINGS";
    }

    /**
     * Pushes one SettingValues onto every widget, and applies its theme to the app. Account and
     * fingerprint state come from the SettingManager and stored login, not from the argument. It
     * is called with savedSettings on create, with workingSettings on resume and after a restore
     * to defaults.
     */
    public void applySettings(SettingValues setting) {
        nvdrSwitch.setChecked(setting.nvdr);

        // Sessions that allow derivatives hide the position rows and skip the position toggles
        // entirely.
        if (UserSession.getInstance().isDerivativeAllowed()) {
            setPositionRowsVisibility(View.GONE);
        } else {
            setPositionRowsVisibility(View.VISIBLE);
            String autoPositionType = setting.defaultAutoPosition;
            // For example, with autoPosition false and code "C", auto ends up disabled and
            // unchecked, open is enabled and unchecked, and close is checked and disabled. A code
            // other than A, O or C leaves the checked states as they were.
            autoPositionEnabled = setting.autoPosition;
            positionAuto.setEnabled(autoPositionEnabled);
            positionOpen.setEnabled(true);
            positionClose.setEnabled(true);

            String positionA = "" + SettingValues.CODE_A;
            String positionO = "" + SettingValues.CODE_O;
            String positionC = "" + SettingValues.CODE_C;
            if (positionA.equals(autoPositionType)) {
                positionAuto.setChecked(true);
                positionOpen.setChecked(false);
                positionClose.setChecked(false);
                positionAuto.setEnabled(false);
            } else if (positionO.equals(autoPositionType)) {
                positionAuto.setChecked(false);
                positionOpen.setChecked(true);
                positionClose.setChecked(false);
                positionOpen.setEnabled(false);
            } else if (positionC.equals(autoPositionType)) {
                positionAuto.setChecked(false);
                positionOpen.setChecked(false);
                positionClose.setChecked(true);
                positionClose.setEnabled(false);
            }
        }

        savePINSwitch.setChecked(setting.savePin);
        confirmPopUpSwitch.setChecked(setting.confirmationPopup);
        autoFillPriceSwitch.setChecked(setting.autoFillPrice);

        // All three are enabled first so applyChartStyle only has to disable the selected one.
        chartStyleButton1.setEnabled(true);
        chartStyleButton2.setEnabled(true);
        chartStyleButton3.setEnabled(true);
        applyChartStyle(setting);
        // Only volumeMode 0 and 1 set the theme toggles; another value leaves them as they were,
        // but it is still passed to applyThemeType below.
        switch (setting.localSettingValue.volumeMode) {
            case 0: {
                themeStyle1.setChecked(true);
                themeStyle1.setEnabled(false);
                themeStyle2.setChecked(false);
                themeStyle2.setEnabled(true);
                break;
            }
            case 1: {
                themeStyle1.setChecked(false);
                themeStyle1.setEnabled(true);
                themeStyle2.setChecked(true);
                themeStyle2.setEnabled(false);
                break;
            }
        }
        ThemeManager.getInstance().applyThemeType(setting.localSettingValue.volumeMode);

        UserSession session = UserSession.getInstance();
        alwaysOnModeSwitch.setChecked(setting.localSettingValue.autoFill);

        UserLoginInfo loginInfo = session.marketIndex;
        // The fingerprint switch shows the pending flag of the stored login for this user and
        // broker. It can only be tapped when a fingerprint provider exists on the device.
        SubscriptionKey enableFingerprintSwitchKey = AppStorage.getSavedLogin(getContext(), loginInfo.username, loginInfo.brokerId);
        FingerprintProvider fingerprintProvider = FingerprintProviderFactory.create(getContext());
        enableFingerprintSwitch.setChecked(enableFingerprintSwitchKey != null && enableFingerprintSwitchKey.pending);
        enableFingerprintSwitch.setEnabled(fingerprintProvider != null);

        int spinnerPosition = -1;
        spinner.setEnabled(false);
        // The spinner position comes from the SettingManager's stored account, not from the
        // setting passed in. A restore to defaults therefore keeps the stored account selected.
        String itemSpinner = settingManager.defaultAccount + "(" + settingManager.defaultAccountMarket + ")";
        buildAccountList();
        // accountAdapter is still null during the first call from onCreateView; the adapter is
        // then built from this list afterwards.
        if (accountAdapter != null && accountList != null) {
            accountAdapter.clear();
            accountAdapter.addAll(accountList);
        }

        if (accountList != null) {
            spinnerPosition = accountList.indexOf(itemSpinner);
        }

        if (spinnerPosition >= 0) {
            spinner.setSelection(spinnerPosition);
        }

        if (setting.enableDefaultAccount) {
            spinner.setVisibility(Spinner.VISIBLE);
            spinner.setEnabled(true);
        } else {
            spinner.setVisibility(Spinner.INVISIBLE);
            spinner.setEnabled(false);
        }

        // If this changes the switch state and its listener is registered, the listener runs,
        // updating the spinner and calling updateChangeState.
        defaultAccountSwitch.setChecked(setting.enableDefaultAccount);
        // The change password row is enabled only when the after-login message allows it. When
        // disabled, the arrow is made INVISIBLE, so the row keeps its layout space, and the label
        // uses the muted colour.
        if (session.afterLoginMessage != null && session.afterLoginMessage.getFvCanChangePassword()) {
            changePasswordLayout.setEnabled(true);
            changePasswordArrow.setVisibility(View.VISIBLE);
            ColorUtil.setTextColor(changePasswordtv, ThemeManager.ComponentColorKey.defaultText.toString());
        } else {
            changePasswordLayout.setEnabled(false);
            changePasswordArrow.setVisibility(View.INVISIBLE);
            ColorUtil.setTextColor(changePasswordtv, ThemeManager.ComponentColorKey.labelText.toString());
        }

        if (session.afterLoginMessage != null && session.afterLoginMessage.getFvCanChangePIN()) {
            changePINLayout.setEnabled(true);
            changePINArrow.setVisibility(View.VISIBLE);
            ColorUtil.setTextColor(changePINtv, ThemeManager.ComponentColorKey.defaultText.toString());
        } else {
            changePINLayout.setEnabled(false);
            changePINArrow.setVisibility(View.INVISIBLE);
            ColorUtil.setTextColor(changePINtv, ThemeManager.ComponentColorKey.labelText.toString());
        }

        // Forgot PIN is removed with GONE, not just disabled, when the after-login message does
        // not allow it; its divider goes with it.
        if (session.afterLoginMessage != null && session.afterLoginMessage.getFvCanForgotPIN()) {
            forgotPINLayout.setVisibility(View.VISIBLE);
            forgotPINArrow.setVisibility(View.VISIBLE);
            lineForgotPIN.setVisibility(View.VISIBLE);
            ColorUtil.setTextColor(forgotPINtv, ThemeManager.ComponentColorKey.defaultText.toString());
        } else {
            forgotPINLayout.setVisibility(View.GONE);
            forgotPINArrow.setVisibility(View.INVISIBLE);
            lineForgotPIN.setVisibility(View.GONE);
            ColorUtil.setTextColor(forgotPINtv, ThemeManager.ComponentColorKey.labelText.toString());
        }

        // The fingerprint section appears only for sessions whose login type is ACCESS.
        if (session.marketIndex.session == LoginType.ACCESS) {
            fingerPrintLayout.setVisibility(View.VISIBLE);
            lineFingerprint.setVisibility(View.VISIBLE);
            txtFingerprintDesc.setVisibility(View.VISIBLE);
        } else {
            fingerPrintLayout.setVisibility(View.GONE);
            lineFingerprint.setVisibility(View.GONE);
            txtFingerprintDesc.setVisibility(View.GONE);
        }
    }

    /**
     * Maps priceMode 0, 1 and 2 to the checked and disabled chart toggle and the matching preview
     * image. Any other value leaves the toggles and image unchanged.
     */
    private void applyChartStyle(SettingValues setting) {
        switch (setting.localSettingValue.priceMode) {
            case 0: {
                chartStyleButton1.setChecked(true);
                chartStyleButton2.setChecked(false);
                chartStyleButton3.setChecked(false);
                chartStyleButton1.setEnabled(false);
                chartStyleButton2.setEnabled(true);
                chartStyleButton3.setEnabled(true);
                chartStyleImage.setImageResource(R.drawable.chart_style_1);
                break;
            }
            case 1: {
                chartStyleButton1.setChecked(false);
                chartStyleButton2.setChecked(true);
                chartStyleButton3.setChecked(false);
                chartStyleButton1.setEnabled(true);
                chartStyleButton2.setEnabled(false);
                chartStyleButton3.setEnabled(true);
                chartStyleImage.setImageResource(R.drawable.chart_style_2);
                break;
            }
            case 2: {
                chartStyleButton1.setChecked(false);
                chartStyleButton2.setChecked(false);
                chartStyleButton3.setChecked(true);
                chartStyleButton1.setEnabled(true);
                chartStyleButton2.setEnabled(true);
                chartStyleButton3.setEnabled(false);
                chartStyleImage.setImageResource(R.drawable.chart_style_3);
                break;
            }
        }
    }

    /**
     * Checks the tapped toggle through its parent RadioGroup, which triggers the group's
     * exclusive-check loop, and then stores the matching code. The toggle must be a direct child
     * of a RadioGroup for the cast to work.
     */
    public void onPositionClicked(View view) {
        ((RadioGroup) view.getParent()).check(view.getId());
        switch (view.getId()) {
            case R.id.position_open:
                workingSettings.defaultAutoPosition = "O";
                break;
            case R.id.position_close:
                workingSettings.defaultAutoPosition = "C";
                break;
            case R.id.position_auto:
                workingSettings.defaultAutoPosition = "A";
                break;
        }
        updateChangeState();
    }

    /**
     * Same group check as for positions; it also swaps the preview image and stores priceMode 0, 1
     * or 2 in workingSettings.
     */
    public void onChartStyleClicked(View view) {
        ((RadioGroup) view.getParent()).check(view.getId());
        switch (view.getId()) {
            case R.id.chart_style1:
                chartStyleImage.setImageResource(R.drawable.chart_style_1);
                workingSettings.setPriceMode(0);
                break;
            case R.id.chart_style2:
                chartStyleImage.setImageResource(R.drawable.chart_style_2);
                workingSettings.setPriceMode(1);
                break;
            case R.id.chart_style3:
                chartStyleImage.setImageResource(R.drawable.chart_style_3);
                workingSettings.setPriceMode(2);
                break;
        }
        updateChangeState();
    }

    /**
     * Stores volumeMode and applies that theme at once with custom themes enabled. If the user
     * leaves without saving, leaveFragment or the "No" choice in onIndexChanged puts the saved
     * theme back.
     */
    public void onThemeClicked(View view) {
        ((RadioGroup) view.getParent()).check(view.getId());
        switch (view.getId()) {
            case R.id.theme_style1:
                workingSettings.setVolumeMode(0);
                ThemeManager.getInstance().applyThemeType(0);
                ThemeManager.setCustomThemeEnabled(true);
                break;
            case R.id.theme_style2:
                workingSettings.setVolumeMode(1);
                ThemeManager.getInstance().applyThemeType(1);
                ThemeManager.setCustomThemeEnabled(true);
                break;
        }
        updateChangeState();
    }


    // sends the working settings to the setting service; the result comes back through SettingListener
    public void saveSettings() {
        SettingManager manager = settingManager;
        Context context = mainActivity;
        SettingValues settings = workingSettings;
        UserSession session = UserSession.getInstance();
        AfterLoginMessage afterLogin = session.afterLoginMessage;
        // Only nvdr, the default account and market, and the auto position go to the server. The
        // whole settings object is passed to SettingSaveCallback. The JSON text uses single
        // quotes, which the org.json parser accepts.
        JSONArray settingArray = new JSONArray();
        // Entries go at indexes 0, 1 and 2. With nvdr true, account "A1", market "E", default
        // account enabled and position "O", they become OrderEntry {nvdr:'true'}, DefaultMarket
        // {defaultAccount:'A1', defaultMarket:'E', isEnableDefaultAccount:'true'} and AutoPosition
        // {defaultPosition:'O'}. If building throws, an error event is posted and the method goes
        // on with the entries already added.
        try {
            settingArray.put(0, new JSONObject("{'service' : 'OrderEntry', 'data' : {'nvdr':'" + settings.nvdr + "'} }"));
            settingArray.put(1,
                    new JSONObject("{'service' : 'DefaultMarket' , 'data' : { 'defaultAccount' : '" + settings.defaultAccount
                    + "', 'defaultMarket':'" + settings.defaultAccountMarket + "', 'isEnableDefaultAccount':'" + settings.enableDefaultAccount + "' } }"));
            settingArray.put(2, new JSONObject("{'service' : 'AutoPosition','data': {'defaultPosition':'" + settings.defaultAutoPosition + "'} }"));
        } catch (Exception e) {
            manager.messageBus.getSession().post(new ErrorEvent("Update Setting fail."));
        }
        new StringBuilder("param: ").append(settingArray.toString());
        new StringBuilder("url: ").append(context.getString(R.string.url_https)).append(session.marketSelection.resolveHost())
                .append(afterLogin.getFvSettingURL());
        WebRequest request = new ApiRequest();
        // The URL joins the https prefix string resource, the host of the selected market and the
        // setting path from the after-login message.
        request.url = context.getString(R.string.url_https) + session.marketSelection.resolveHost() + afterLogin.getFvSettingURL();
        request.formParams.put("setting", settingArray.toString());
        // The manager's pending set and message bus are created on first use. The request's tag is
        // recorded in pendingKeys before sending.
        if (manager.pendingKeys == null) {
            manager.pendingKeys = new HashSet<>();
        }
        if (manager.messageBus == null) {
            manager.messageBus = ApiClient.instance;
        }
        manager.pendingKeys.add(request.tag);
        // A failure to send is printed and reported as an error event. The title stays in its
        // changed state because onSettingUpdated does not run.
        try {
            manager.messageBus.getSession().sendAsync(request, new SettingSaveCallback(manager, settings, this, context));
        } catch (Exception e) {
            e.printStackTrace();
            manager.messageBus.getSession().post(new ErrorEvent("Update Setting fail."));
        }
    }

    /**
     * Each boolean test has the form !working == saved, which is (!working) == saved and so is
     * true exactly when the two differ. For example, working nvdr true and saved false gives false
     * == false, a change. A null saved localSettingValue always counts as a change. Compared
     * strings in workingSettings must not be null, because equals is called on them.
     */
    private boolean hasUnsavedChanges() {
        boolean hasChange = !workingSettings.nvdr == savedSettings.nvdr
                || !workingSettings.autoPosition == savedSettings.autoPosition
                || !workingSettings.defaultAutoPosition.equals(savedSettings.defaultAutoPosition)
                || !workingSettings.savePin == savedSettings.savePin
                || !(workingSettings.savePinOption.name.equals(savedSettings.savePinOption.name)
                        && workingSettings.savePinOption.type == savedSettings.savePinOption.type)
                || !workingSettings.confirmationPopup == savedSettings.confirmationPopup
                || !workingSettings.autoFillPrice == savedSettings.autoFillPrice
                || !workingSettings.enableDefaultAccount == savedSettings.enableDefaultAccount
                || !(savedSettings.localSettingValue != null
                        && workingSettings.localSettingValue.priceMode == savedSettings.localSettingValue.priceMode
                        && workingSettings.localSettingValue.volumeMode == savedSettings.localSettingValue.volumeMode
                        && workingSettings.localSettingValue.autoFill == savedSettings.localSettingValue.autoFill);

        // The default account and market are compared only while the default account is enabled;
        // otherwise autoPositionType is compared instead.
        if (!workingSettings.enableDefaultAccount) {
            hasChange = hasChange || !workingSettings.autoPositionType.equals(savedSettings.autoPositionType);
        } else {
            hasChange = hasChange
                    || !workingSettings.defaultAccount.equals(savedSettings.defaultAccount)
                    || !workingSettings.defaultAccountMarket.equals(savedSettings.defaultAccountMarket);
        }

        return hasChange;
    }

    /**
     * Does nothing while the fragment is not visible, leaving the title and hasChanges as the last
     * updateTitle call left them.
     */
    public void updateChangeState() {
        if (isVisible) {
            updateTitle(hasUnsavedChanges());
        }
    }

    /**
     * Records the flag for leaveFragment and picks the changed or plain title string.
     */
    private void updateTitle(boolean hasChanges) {
        this.hasChanges = hasChanges;
        if (hasChanges) {
            settingTitle.setText(getString(R.string.setting_change));
        } else {
            settingTitle.setText(getString(R.string.setting));
        }
    }

    /**
     * Called when the PIN change dialog finishes; the saved PIN is no longer in effect, so the
     * switch is shown off.
     */
    @Override
    public void onPinChanged() {
        savePINSwitch.setChecked(false);
    }

    /**
     * The PIN dialog has already stored its result in the SettingManager. Both snapshots take the
     * same values from there, so save PIN never shows as an unsaved change. The idle timer
     * restarts only when a PIN is saved with the FIRST option and is cancelled otherwise.
     */
    @Override
    public void onPinSaved(String pin) {
        savedSettings.savePin = settingManager.savePin;
        savedSettings.savePinOption = settingManager.savePinOption.copy();

        workingSettings.savePin = settingManager.savePin;
        workingSettings.savePinOption = settingManager.savePinOption.copy();
        if (settingManager.savePin && settingManager.savePinOption.type == Endpoint.TypeCode.FIRST) {
            mainActivity.restartIdleTimer();
        } else {
            mainActivity.idleCountDownTimer.cancel();
        }
    }

    /**
     * Called when the save PIN flow is cancelled; the switch goes back off, and workingSettings
     * was not changed by the tap.
     */
    @Override
    public void onCancel() {
        savePINSwitch.setChecked(false);
    }

    /**
     * Runs after the server accepts the settings. It sets or clears a window flag from the
     * session's autoFill value, cancels the idle timer unless a PIN is saved with the FIRST
     * option, and resets the title. It then returns the My Menu fragment to tab 0. Any exception
     * is printed and the remaining steps are skipped.
     */
    @Override
    public void onSettingUpdated() {
        try {
            MainActivity mainActivity = this.mainActivity;
            if (mainActivity.sessionManager.localSettingValue.autoFill) {
                mainActivity.getWindow().addFlags(128);
            } else {
                mainActivity.getWindow().clearFlags(128);
            }

            if (!settingManager.savePin || settingManager.savePinOption.type != Endpoint.TypeCode.FIRST) {
                mainActivity.idleCountDownTimer.cancel();
            }

            updateTitle(false);
            if (mainActivity.getFragmentAt(UserSession.getInstance().customizeManager.getMymenuPosition()) != null) {
                ((MyMenuFragment) mainActivity.getFragmentAt(UserSession.getInstance().customizeManager.getMymenuPosition())).selectTab(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports true while workingSettings differs from savedSettings.
     */
    @Override
    public boolean isAutoRefreshEnabled() {
        return hasUnsavedChanges();
    }

    /**
     * Asks before leaving for another tab. "Yes" starts a save and does not navigate here. "No"
     * restores the saved theme and goes to the requested tab and sub-tab. The neutral button only
     * closes the dialog. It does not check for changes itself, so the dialog appears whenever this
     * is called.
     */
    @Override
    public void onIndexChanged(final int tabIndex, final int subTabIndex) {
        // show comfirmation dialog whether user want to save changes.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.alert_confirm_title));
        builder.setMessage(getResources().getString(R.string.alert_confirm_save_change));
        builder.setPositiveButton(getResources().getString(R.string.alert_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                saveSettings();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.alert_no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                if (mainActivity != null) {
                    final MainActivity mainActivity = SettingFragment.this.mainActivity;
                    int volumeMode = savedSettings.localSettingValue.volumeMode;
                    ThemeManager.getInstance().applyThemeType(volumeMode);
                    ThemeManager.refreshTheme();
                    mainActivity.navigateToTab(tabIndex, subTabIndex, false, true);
                }
            }
        });
        builder.setNeutralButton(getResources().getString(R.string.alert_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Password validation succeeded after the biometric check, so the fingerprint switch is
     * finally turned on and the enable event is tracked with result "on".
     */
    @Override
    public void onSuccess() {
        enableFingerprintSwitch.setChecked(true);
        Map<String, String> map = new HashMap<>();
        map.put("result", "on");
        API api = SenseEventTracker.getSenseAPI("ENABLE_BIOMETRIC_SIGNIN", "MYMENU", map, TrackingFeatures.BIOMETRIC_TAG);
        apiSender.track(api);
    }

    @Override
    public void onCancelled() {
        // Password validation was cancelled, so the switch stays off and the same event is
        // tracked with result "off".
        enableFingerprintSwitch.setChecked(false);
        Map<String, String> map = new HashMap<>();
        map.put("result", "off");
        API api = SenseEventTracker.getSenseAPI("ENABLE_BIOMETRIC_SIGNIN", "MYMENU", map, TrackingFeatures.BIOMETRIC_TAG);
        apiSender.track(api);
    }

}
