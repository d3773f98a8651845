/*
 * A settings screen for the user's mobile notification preferences, held in the session's
 * after-login message. onCreateView binds the views, wires the DCA listeners and calls
 * loadSettings, which copies the stored setting object into toggles and checkboxes and shows or
 * hides whole sections depending on session flags. Every user change ends in refreshDirtyState:
 * hasChanges compares each widget with the stored object, and the title gets a trailing asterisk
 * while the two differ. The main notification and sense switches turn on only through a disclaimer
 * dialog whose callback sets the switch. Saving sends a fresh setting object asynchronously; on
 * success the stored object is overwritten in place, so the form reads clean again, and the screen
 * navigates away.
 */
package com.brabetix.streaming.mymenu.notification;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brabetix.r2d2.ClientApi;
import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.r2d2.request.WebRequest;
import com.brabetix.streaming.MainActivity;
import com.brabetix.streaming.alert.AlertHelper;
import com.brabetix.streaming.analytics.SenseEventTracker;
import com.brabetix.streaming.data.message.AfterLoginMessage;
import com.brabetix.streaming.data.message.FvNotificationMobileSetting;
import com.brabetix.streaming.event.ErrorEvent;
import com.brabetix.streaming.mymenu.MyMenuFragment;
import com.brabetix.streaming.mymenu.dialog.NotiDisclaimerFragment;
import com.brabetix.streaming.mymenu.dialog.SenseDisclaimerFragment;
import com.brabetix.streaming.mymenu.sense.dispatch.SenseTracker;
import com.brabetix.streaming.notification.FcmTokenRegistrar;
import com.brabetix.streaming.notification.sense.SenseNotificationManager;
import com.brabetix.streaming.service.background.SenseStatCollectorIntentService;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.account.AccountDerivativesInfo;
import com.brabetix.streaming.account.AccountEquityInfo;
import com.brabetix.streaming.theme.ThemeManager;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.AppContextHolder;
import com.brabetix.streaming.util.ColorUtil;
import com.brabetix.streaming.util.StreamingRequestFactory;
import com.brabetix.streaming.util.orientation.OrientationStack;
import com.brabetix.streaming.util.orientation.TabTarget;
import com.brabetix.streaming.view.StreamingSubTabFragment;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import timber.log.Timber;

/**
 * Listener for both disclaimer dialogs: onAgree2/onDisagree2 drive the main notification switch,
 * and onAgree/onDisagree drive the sense switch.
 */
public class NotiSettingFragment extends StreamingSubTabFragment implements NotiDisclaimerFragment.DisclaimerListener, SenseDisclaimerFragment.DisclaimerListener {

    @BindView(R.id.button_back)
    ImageView backToMore;

    /**
     * Turning this on needs broker permission from the after-login message;
     * brokerNotificationOnOff reverts it otherwise.
     */
    @BindView(R.id.broker_notification_switch)
    ToggleButton brokerNofiticationSwitch;

    /**
     * Main notification switch; it is only set to on by onAgree2, after the disclaimer has been
     * accepted.
     */
    @BindView(R.id.noti_switch)
    ToggleButton notiSwitch;

    /**
     * Wraps the detailed notification options; it is visible only while the main switch is on.
     */
    @BindView(R.id.noti_config_zone)
    LinearLayout notiConfigZone;

    /**
     * Read and saved only while SenseNotificationManager reports sense as enabled; otherwise its
     * value is ignored.
     */
    @BindView(R.id.sense_switch)
    ToggleButton senseSwitch;

    @BindView(R.id.layout_sense_setting)
    LinearLayout senseConfigZone;

    @BindView(R.id.dca_line)
    View dcaLine;

    @BindView(R.id.layout_dca_order1)
    View layoutDCA1;

    @BindView(R.id.layout_dca_order3)
    View layoutDCA3;

    @BindView(R.id.layout_cond_order1)
    View layoutCondOrder1;
    @BindView(R.id.layout_cond_order2)
    View layoutCondOrder2;
    @BindView(R.id.layout_cond_order3)
    View layoutCondOrder3;
    @BindView(R.id.layout_cond_order4)
    View layoutCondOrder4;

    @BindView(R.id.noti_price_volume_criteria_layout)
    LinearLayout priceCriteria;

    @BindView(R.id.noti_news_alert_layout)
    LinearLayout newsCriteria;

    @BindView(R.id.noti_sound_alert_switch)
    ToggleButton soundAlertSwitch;

    @BindView(R.id.noti_price_volume_alert_switch)
    ToggleButton priceVolumeAlertSwitch;

    @BindView(R.id.noti_price_volume_alert_checkbox)
    CheckBox priceVolumeAlertPopup;

    @BindView(R.id.noti_price_volume_alert_txt1)
    TextView priceVolumeAlertText1;
    @BindView(R.id.noti_price_volume_alert_txt2)
    TextView priceVolumeAlertText2;

    @BindView(R.id.noti_order_alert_switch)
    ToggleButton orderAlertSwitch;

    @BindView(R.id.noti_order_alert_checkbox)
    CheckBox orderAlertPopup;

    @BindView(R.id.noti_order_alert_txt1)
    TextView orderAlertPopupText1;
    @BindView(R.id.noti_order_alert_txt2)
    TextView orderAlertPopupText2;

    @BindView(R.id.noti_dca_alert_switch)
    ToggleButton dcaAlertSwitch;

    @BindView(R.id.noti_dca_alert_checkbox)
    CheckBox dcaAlertPopup;

    @BindView(R.id.noti_dca_alert_txt1)
    TextView dcaAlertPopupText1;
    @BindView(R.id.noti_dca_alert_txt2)
    TextView dcaAlertPopupText2;

    @BindView(R.id.noti_cond_order_alert_switch)
    ToggleButton condOrderAlertSwitch;

    @BindView(R.id.noti_cond_order_alert_checkbox)
    CheckBox condOrderAlertPopup;

    @BindView(R.id.noti_cond_order_alert_txt1)
    TextView condOrderAlertPopupText1;
    @BindView(R.id.noti_cond_order_alert_txt2)
    TextView condOrderAlertPopupText2;

    @BindView(R.id.noti_stock_summary_alert_switch)
    ToggleButton stockSummaryAlertSwitch;
    @BindView(R.id.noti_market_sum_switch)
    ToggleButton marketSummSwitch;
    @BindView(R.id.noti_most_active_value_switch)
    ToggleButton mostActiveValueSwitch;
    @BindView(R.id.noti_most_active_volume_switch)
    ToggleButton mostActiveVolumeSwitch;

    @BindView(R.id.noti_investor_type_switch)
    ToggleButton investorTypeSwitch;
    @BindView(R.id.noti_broker_announce_switch)
    ToggleButton announcementSwitch;

    @BindView(R.id.noti_setting_save)
    Button saveSettingButton;

    @BindView(R.id.noti_setting_title)
    TextView settingTitle;

    /**
     * Set in onCreateView from getActivity(); later used for the fragment manager and for string
     * resources.
     */
    private MainActivity mainActivity;
    private MyMenuFragment myMenuFragment;

    /**
     * Tags of save requests in flight: a tag is added just before sendAsync and removed in both
     * onFailure and onResponse.
     */
    private Set<String> pendingRequestIds = new HashSet<>();

    /**
     * true when user modify and has pending changes that not save yet.
     */
    boolean dirty;

    /**
     * Shared client whose session both sends the save request and carries ErrorEvent posts.
     */
    ClientApi messageBus = ApiClient.instance;

    /**
     * Written by saveSetting before the request goes out and read in the success callback. It is
     * true only for an off-to-on change of sense.
     */
    private boolean senseChanged = false;


    /**
     * The tab and sub-tab indices go under the keys "tabIndex" and "subtabIndex" (lower-case t in
     * the second), so anything reading them back must use exactly these keys.
     */
    public static NotiSettingFragment newInstance(int tabIndex,
                                                  int subTabIndex) {
        NotiSettingFragment fragment = new NotiSettingFragment();
        Bundle args = new Bundle();
        args.putInt("tabIndex", tabIndex);
        args.putInt("subtabIndex", subTabIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fm_mo_noti_setting, container, false);
        // Every @BindView field stays null until this call, so it has to run before the listeners
        // below are attached and before loadSettings.
        ButterKnife.bind(this, view);
        // Unlike the @OnClick handlers, this listener also fires on programmatic setChecked.
        // Setting the switch therefore overwrites the popup: switching on checks and enables it,
        // switching off unchecks and disables it. The popup's own listener then fires as well, and
        // refreshDirtyState runs in the middle of loadSettings.
        dcaAlertSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                dcaAlertPopup.setChecked(isChecked);
                dcaAlertPopup.setEnabled(isChecked);
                String color;
                if (dcaAlertPopup.isChecked()) {
                    color = ThemeManager.ComponentColorKey.defaultText.toString();
                } else {
                    color = ThemeManager.ComponentColorKey.labelText.toString();
                }
                ColorUtil.setTextColor(dcaAlertPopupText1, color);
                ColorUtil.setTextColor(dcaAlertPopupText2, color);
                refreshDirtyState();
            }
        });
        // Recolors and refreshes only while the DCA switch is on. With the switch off, the popup
        // has already been unchecked and disabled by the switch listener.
        dcaAlertPopup.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(dcaAlertSwitch.isChecked()){
                    String color;
                    if (dcaAlertPopup.isChecked()) {
                        color = ThemeManager.ComponentColorKey.defaultText.toString();
                    } else {
                        color = ThemeManager.ComponentColorKey.labelText.toString();
                    }
                    ColorUtil.setTextColor(dcaAlertPopupText1, color);
                    ColorUtil.setTextColor(dcaAlertPopupText2, color);
                    refreshDirtyState();
                }
            }
        });

        mainActivity = (MainActivity) getActivity();
        // Looks up the my-menu fragment at the position the session's customize manager reports.
        myMenuFragment = (MyMenuFragment) mainActivity.getFragmentAt(UserSession.getInstance().customizeManager.getMymenuPosition());
        // Runs after the DCA listeners are attached, so the programmatic setChecked calls inside
        // it trigger them.
        loadSettings();
        return view;
    }

    /**
     * When the session, its after-login message or the notification setting is null, no widget is
     * touched. The form then keeps its layout defaults, and only the alert label colors are
     * refreshed.
     */
    private void loadSettings() {
        final UserSession session = UserSession.getInstance();
        if (session != null && session.afterLoginMessage != null && session.afterLoginMessage.getFvNotificationMobileSetting() != null) {
            FvNotificationMobileSetting notiSetting = UserSession.getInstance().afterLoginMessage.getFvNotificationMobileSetting();
            notiSwitch.setChecked(notiSetting.getIsNotification());
            brokerNofiticationSwitch.setChecked(notiSetting.getIsBrokerAPINotification());
            soundAlertSwitch.setChecked(notiSetting.getIsSoundAlert());
            priceVolumeAlertSwitch.setChecked(notiSetting.getIsPriceVolumeShowInNotification());
            priceVolumeAlertPopup.setChecked(notiSetting.getIsPriceVolumeAlertPopup());
            orderAlertSwitch.setChecked(notiSetting.getIsOrderShowInNotification());
            orderAlertPopup.setChecked(notiSetting.getIsOrderAlertPopup());
            // Order matters: the switch listener resets the popup to match the switch, so the
            // popup must be set after it to restore its stored value. For example, stored switch
            // on with popup off: the switch set checks the popup, and the next line unchecks it
            // again.
            dcaAlertSwitch.setChecked(notiSetting.getIsDCAOrderShowInNotification());
            dcaAlertPopup.setChecked(notiSetting.getIsDCAOrderAlertPopup());
            stockSummaryAlertSwitch.setChecked(notiSetting.getStockSummaryAlert());
            marketSummSwitch.setChecked(notiSetting.getIsMarketSummaryAlert());
            mostActiveValueSwitch.setChecked(notiSetting.getIsMostActiveValueAlert());
            mostActiveVolumeSwitch.setChecked(notiSetting.getIsMostActiveVolumeAlert());
            investorTypeSwitch.setChecked(notiSetting.getIsInvestorTypeAlert());
            announcementSwitch.setChecked(notiSetting.getIsBrokerAnnouncement());

            // The detail zone follows the stored main flag, not the switch, though the two are
            // equal at this point.
            if (notiSetting.getIsNotification()) {
                notiConfigZone.setVisibility(View.VISIBLE);
            } else {
                notiConfigZone.setVisibility(View.GONE);
            }

            // hide/show sense
            Timber.d("sense noti: %s, sense enable: %s"
                    , notiSetting.getIsSense()
                    , UserSession.getInstance().afterLoginMessage.getFvIsEnableSense()
            );

            // When sense is disabled, the sense row is hidden and senseSwitch is left as it was;
            // hasChanges and saveSetting skip it in that case.
            if (SenseNotificationManager.getInstance().isSenseEnabled()) {
                senseConfigZone.setVisibility(View.VISIBLE);
                senseSwitch.setChecked(notiSetting.getIsSense());
                SenseNotificationManager.getInstance().getSettingsTitle(AppContextHolder.getInstance().context.getResources());
            } else {
                senseConfigZone.setVisibility(View.GONE);
            }

            // hide/show CondOrderAlert of normal noti
            if (isCondOrderNotiShown()) {
                // show condition order alert preference.
                condOrderAlertSwitch.setChecked(notiSetting.getIsConditionOrderShowInNotification());
                // Set after the condition switch, matching the DCA order. The condition switch has
                // no change listener, so the popup is not overwritten here.
                condOrderAlertPopup.setChecked(notiSetting.getIsConditionOrderAlertPopup());
            } else {
                // The condition widgets are not loaded when hidden. hasChanges ignores them, and
                // saveSetting resends the stored values instead.
                layoutCondOrder1.setVisibility(View.GONE);
                layoutCondOrder2.setVisibility(View.GONE);
                layoutCondOrder3.setVisibility(View.GONE);
                layoutCondOrder4.setVisibility(View.GONE);
            }

            //Show/Hide DCA

            if (session.afterLoginMessage.getFvIsShowDCA()) {
                // Same switch-then-popup order as above, needed for the same reason: the switch
                // listener overwrites the popup.
                dcaAlertSwitch.setChecked(notiSetting.getIsDCAOrderShowInNotification());
                dcaAlertPopup.setChecked(notiSetting.getIsDCAOrderAlertPopup());
                layoutDCA1.setVisibility(View.VISIBLE);
                layoutDCA3.setVisibility(View.VISIBLE);
                dcaLine.setVisibility(View.VISIBLE);
            } else {
                // While hidden, the DCA widgets still hold the values set above, and hasChanges
                // ignores them.
                layoutDCA1.setVisibility(View.GONE);
                layoutDCA3.setVisibility(View.GONE);
                dcaLine.setVisibility(View.GONE);
            }




            Timber.d("TIMBER NotiSetting initialData: showDCANoti=%s enableDCANoti=%s enablePopup=%s",
                    session.afterLoginMessage.getFvIsShowDCA(),
                    notiSetting.getIsDCAOrderShowInNotification(),
                    notiSetting.getIsDCAOrderAlertPopup());

            // the DCA listeners refresh the dirty state half-way through the load: refresh it on the loaded form
            refreshDirtyState();
        }

        // Runs even when the session data is missing; it colors only the price/volume and order
        // labels from their popups.
        refreshAlertTexts();
    }

    /**
     * Reloads from the session only when nothing is pending, so unsaved edits survive leaving the
     * tab and coming back.
     */
    @Override
    public void resumeFragment() {
        super.resumeFragment();
        if (!dirty) {
            // need reload.
            loadSettings();
        }
    }

    /**
     * A ToggleButton flips its state before the click handler runs, so isChecked() already gives
     * the requested state. Turning on is three-way: show the disclaimer directly, enable
     * notifications first and then show it, or show the server's error message. Turning off just
     * hides the zone, with no dialog.
     */
    @OnClick(R.id.noti_switch)
    public void switchOnOffNoti() {
        AfterLoginMessage afterLogin = UserSession.getInstance().afterLoginMessage;
        if (notiSwitch.isChecked()) {
            // Reverted at once, so the switch stays off unless onAgree2 later turns it on.
            notiSwitch.setChecked(false); // disable first until callback set variable back.
            if (afterLogin.getFvCanUseNotification()) {
                showNotiDisclaimer();
            } else if (afterLogin.getFvAutoAddNotification()) {
                // enable broker notification service
                NotificationEnabler.enableNotifications(getActivity(), messageBus, new NotificationEnabler.EnableCallback() {
                    @Override
                    public void onSuccess() {
                        // The enabler's callback is not assumed to run on the main thread, so the
                        // dialog is posted to the main looper.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                showNotiDisclaimer();
                            }
                        });

                    }

                    @Override
                    public void onError(String message) {
                        // The switch stays off; the error goes out as an ErrorEvent on the session
                        // bus.
                        messageBus.getSession().post(new ErrorEvent(message));
                    }
                });
            } else {
                AlertHelper.showErrorAlert(getActivity(),
                        afterLogin.getFvNotificationErrorMessage(),
                        null, false);
            }
        } else {
            notiConfigZone.setVisibility(View.GONE);
        }
        // Runs before any dialog answer. Because the switch was reverted, turning on shows as
        // dirty only after onAgree2.
        refreshDirtyState();
    }

    /**
     * Same pattern as the main switch: turning on is reverted until the sense disclaimer calls
     * onAgree. Turning off takes effect at once.
     */
    @OnClick(R.id.sense_switch)
    public void switchOnOffSense() {
        if (senseSwitch.isChecked()) {
            senseSwitch.setChecked(false); // disable first until callback set variable back.
            SenseDisclaimerFragment senseDisclaimerFragment = new SenseDisclaimerFragment();
            senseDisclaimerFragment.listener = this;
            senseDisclaimerFragment.show(mainActivity.getFragmentManager(), "SenseDisclaimerFragment");
        }
        refreshDirtyState();
    }

    /**
     * Turning off is always accepted. Turning on without the broker API permission is undone and
     * reported, and the dirty state is not recomputed, since the form is back where it was.
     */
    @OnClick(R.id.broker_notification_switch)
    public void brokerNotificationOnOff() {
        boolean toEnable = brokerNofiticationSwitch.isChecked();
        AfterLoginMessage afterLogin = UserSession.getInstance().afterLoginMessage;
        if (toEnable && !afterLogin.getFvIsBrokerEnableNotificationAPI()) {
            brokerNofiticationSwitch.setChecked(!toEnable);
            messageBus.getSession().post(new ErrorEvent(getString(R.string.msg_no_permission)));
        } else {
            refreshDirtyState();
        }
    }


    /**
     * These widgets have no dependent widgets, so a click only needs the dirty state recomputed.
     */
    @OnClick({R.id.noti_sound_alert_switch, R.id.noti_price_volume_alert_checkbox, R.id.noti_order_alert_checkbox,
            R.id.noti_market_sum_switch, R.id.noti_most_active_value_switch,
            R.id.noti_most_active_volume_switch, R.id.noti_investor_type_switch,
            R.id.noti_broker_announce_switch})
    public void changeSettingData() {
        refreshDirtyState();
    }

    /**
     * Only peeks the orientation stack, and does not save; navigateToPage is where the entry is
     * popped. With an empty stack, it falls back to sub-tab 0 of the my-menu tab.
     */
    @OnClick(R.id.button_back)
    public void backToRecentPage() {
        TabTarget target = OrientationStack.getInstance().peek();
        if (target == null) {
            // opened from the my-menu list (no page to return to): back to the list
            target = new TabTarget(UserSession.getInstance().customizeManager.getMymenuPosition(), 0);
        }
        ((MainActivity) getActivity()).navigateToSubTab(target.tab, target.subTab, true);
    }

    /**
     * Both rows open the same target: index 8 under the my-menu position.
     */
    @OnClick({R.id.noti_price_volume_criteria_layout, R.id.noti_news_alert_layout})
    public void gotoCriteriaPage() {
        ((MainActivity) getActivity()).navigateToTab(UserSession.getInstance().customizeManager.getMymenuPosition(),
                8, true, false);
    }

    /**
     * Opens index 9 under the my-menu position.
     */
    @OnClick(R.id.noti_stock_summary_layout)
    public void gotoStockSummaryCriteriaPage() {
        ((MainActivity) getActivity()).navigateToTab(UserSession.getInstance().customizeManager.getMymenuPosition(),
                9, true, false);
    }

    /**
     * The popup checkbox follows the switch: on means checked and enabled, and off means unchecked
     * and disabled. Re-enabling the switch always re-checks the popup, whatever it was before.
     */
    @OnClick(R.id.noti_price_volume_alert_switch)
    public void priceVolumeAlertOnOff() {
        if (priceVolumeAlertSwitch.isChecked() == false) {
            priceVolumeAlertPopup.setChecked(false);
            priceVolumeAlertPopup.setEnabled(false);
        } else {
            priceVolumeAlertPopup.setChecked(true);
            priceVolumeAlertPopup.setEnabled(true);
        }
        updatePriceVolumeAlertText();
        refreshDirtyState();
    }

    /**
     * Same switch-to-popup coupling as priceVolumeAlertOnOff, applied to the order alert.
     */
    @OnClick(R.id.noti_order_alert_switch)
    public void orderAlertOnOff() {
        if (orderAlertSwitch.isChecked() == false) {
            orderAlertPopup.setChecked(false);
            orderAlertPopup.setEnabled(false);
        } else {
            orderAlertPopup.setChecked(true);
            orderAlertPopup.setEnabled(true);
        }
        updateOrderAlertText();
        refreshDirtyState();
    }

    /**
     * Same coupling for the condition order alert. This is also the place where its label colors
     * are refreshed, since refreshAlertTexts skips them.
     */
    @OnClick(R.id.noti_cond_order_alert_switch)
    public void condOrderAlertOnOff() {
        if (condOrderAlertSwitch.isChecked() == false) {
            condOrderAlertPopup.setChecked(false);
            condOrderAlertPopup.setEnabled(false);
        } else {
            condOrderAlertPopup.setChecked(true);
            condOrderAlertPopup.setEnabled(true);
        }
        updateCondOrderAlertText();
        refreshDirtyState();
    }

    /**
     * Has no dependent widget, so only the dirty state needs recomputing.
     */
    @OnClick(R.id.noti_stock_summary_alert_switch)
    public void stockSummaryAlertOnOff() {
        refreshDirtyState();
    }

    /**
     * Only price/volume and order labels are handled here. DCA labels are colored by their
     * listeners, and condition labels by their own switch and checkbox handlers.
     */
    private void refreshAlertTexts() {
        updatePriceVolumeAlertText();
        updateOrderAlertText();
    }

    /**
     * Tapping either label acts like tapping the checkbox. performClick toggles it, then the label
     * colors and the dirty state are updated. Nothing happens while the order switch is off and
     * the popup is disabled.
     */
    @OnClick({R.id.noti_order_alert_txt1, R.id.noti_order_alert_txt2})
    public void performClickOrderAlertPopup() {
        if (orderAlertSwitch.isChecked()) {
            orderAlertPopup.performClick();
            orderAlertPopupCheckBox();
            refreshDirtyState();
        }
    }

    /**
     * Recolors only while the order switch is on. With the switch off, the popup is unchecked and
     * its labels already carry the label color.
     */
    @OnClick(R.id.noti_order_alert_checkbox)
    public void orderAlertPopupCheckBox() {
        if (orderAlertSwitch.isChecked()) {
            updateOrderAlertText();
        }
    }

    /**
     * A checked popup gets the defaultText color key and an unchecked one gets labelText. The
     * key's string name is passed to ColorUtil.
     */
    private void updateOrderAlertText() {
        String color;
        if (orderAlertPopup.isChecked()) {
            color = ThemeManager.ComponentColorKey.defaultText.toString();
        } else {
            color = ThemeManager.ComponentColorKey.labelText.toString();
        }
        ColorUtil.setTextColor(orderAlertPopupText1, color);
        ColorUtil.setTextColor(orderAlertPopupText2, color);
    }

    /**
     * Label-tap forwarding for the price/volume popup, guarded by its switch the same way as the
     * order labels.
     */
    @OnClick({R.id.noti_price_volume_alert_txt1, R.id.noti_price_volume_alert_txt2})
    public void performClickPriceVolumeAlertPopup() {
        if (priceVolumeAlertSwitch.isChecked()) {
            priceVolumeAlertPopup.performClick();
            priceVolumeAlertPopupCheckBox();
            refreshDirtyState();
        }
    }

    /**
     * Recolors the price/volume labels only while their switch is on.
     */
    @OnClick(R.id.noti_price_volume_alert_checkbox)
    public void priceVolumeAlertPopupCheckBox() {
        if (priceVolumeAlertSwitch.isChecked()) {
            updatePriceVolumeAlertText();
        }
    }

    /**
     * Same two color keys as the order labels, chosen by the price/volume popup.
     */
    private void updatePriceVolumeAlertText() {
        String color;
        if (priceVolumeAlertPopup.isChecked()) {
            color = ThemeManager.ComponentColorKey.defaultText.toString();
        } else {
            color = ThemeManager.ComponentColorKey.labelText.toString();
        }
        ColorUtil.setTextColor(priceVolumeAlertText1, color);
        ColorUtil.setTextColor(priceVolumeAlertText2, color);
    }

    /**
     * Label-tap forwarding for the condition order popup, guarded by the condition switch.
     */
    @OnClick({R.id.noti_cond_order_alert_txt1, R.id.noti_cond_order_alert_txt2})
    public void performClickCondOrderAlertPopup() {
        if (condOrderAlertSwitch.isChecked()) {
            condOrderAlertPopup.performClick();
            condOrderAlertPopupCheckBox();
            refreshDirtyState();
        }
    }

    /**
     * Recolors the condition labels only while the condition switch is on.
     */
    @OnClick(R.id.noti_cond_order_alert_checkbox)
    public void condOrderAlertPopupCheckBox() {
        if (condOrderAlertSwitch.isChecked()) {
            updateCondOrderAlertText();
        }
    }

    /**
     * Same checked/unchecked color rule, applied to the condition order labels.
     */
    private void updateCondOrderAlertText() {
        String color;
        if (condOrderAlertPopup.isChecked()) {
            color = ThemeManager.ComponentColorKey.defaultText.toString();
        } else {
            color = ThemeManager.ComponentColorKey.labelText.toString();
        }
        ColorUtil.setTextColor(condOrderAlertPopupText1, color);
        ColorUtil.setTextColor(condOrderAlertPopupText2, color);
    }

    /**
     * The listener is assigned before show() so that the agree or disagree answer comes back to
     * this fragment. The dialog goes through the activity's framework fragment manager.
     */
    public void showNotiDisclaimer() {
        NotiDisclaimerFragment notiDisclaimerFragment = new NotiDisclaimerFragment();
        notiDisclaimerFragment.listener = this;
        notiDisclaimerFragment.show(mainActivity.getFragmentManager(), "NotiDisclaimerDialogFragment");
    }

    @OnClick(R.id.order_alert_info)
    public void showOrderAlertAccount() {
        String title = mainActivity.getString(R.string.Information);
        // With an equity account 111 and a derivatives account 222 eligible, the message reads
        // "For A/C no. 111(E), 222(D) only.".
        String message = "For A/C no. " + buildAccountList() + " only.";
        AlertHelper.showAlert(mainActivity, title, message, null);
    }

    /**
     * An equity account is listed when isSeos holds, or isFis with the FIS push flag, or isDgw
     * with the DGW flag. Every derivatives account is listed. Each entry ends in ", ". Trimming
     * and cutting at the last comma turns "111(E), 222(D), " into "111(E), 222(D)", and empty
     * lists give "". Both session lists must be non-null for the for-each loops.
     */
    private static String buildAccountList() {
        StringBuffer accountList = new StringBuffer();

        // get account from user session.
        final UserSession userSession = UserSession.getInstance();

        AfterLoginMessage afterLogin = userSession.afterLoginMessage;
        List<AccountEquityInfo> accountEquityInfoList = userSession.marketEntries;
        List<AccountDerivativesInfo> accountDerivativesInfoList = userSession.accountEntries;

        for (AccountEquityInfo equityInfo : accountEquityInfoList) {
            boolean canCheckboxShow = equityInfo.isSeos()
                    || (equityInfo.isFis() && afterLogin.getFvOrderPushStatusFIS())
                    || (equityInfo.isDgw() && afterLogin.getFvOrderPushStatusDGW());
            if (canCheckboxShow) {
                accountList.append(equityInfo.accountNo + "(E), ");
            }
        }

        for (AccountDerivativesInfo accountDerivative : accountDerivativesInfoList) {
            accountList.append(accountDerivative.accountNo + "(D), ");
        }

        String accStr = accountList.toString().trim();
        if (accStr.endsWith(",")) {
            accStr = accStr.substring(0, accStr.lastIndexOf(","));
        }
        return accStr;
    }

    /**
     * The only path that turns the main switch on and reveals the detail zone.
     */
    @Override
    public void onAgree2() {
        notiConfigZone.setVisibility(View.VISIBLE);
        notiSwitch.setChecked(true);
        refreshDirtyState();
    }

    /**
     * Declining leaves the main switch off and the detail zone hidden.
     */
    @Override
    public void onDisagree2() {
        notiConfigZone.setVisibility(View.GONE);
        notiSwitch.setChecked(false);
        refreshDirtyState();
    }

    /**
     * The only path that turns the sense switch on.
     */
    @Override
    public void onAgree() {
        senseSwitch.setChecked(true);
        refreshDirtyState();
    }

    /**
     * Declining keeps the sense switch off.
     */
    @Override
    public void onDisagree() {
        senseSwitch.setChecked(false);
        refreshDirtyState();
    }

    /**
     * Recomputes from scratch against the stored setting rather than tracking individual edits.
     * This makes it cheap and correct to call after any widget change or dialog answer.
     */
    public void refreshDirtyState() {
        updateSettingTitle(hasChanges());
    }

    /**
     * Reports the flag from the most recent refreshDirtyState call.
     */
    @Override
    public boolean isAutoRefreshEnabled() {
        return dirty;
    }

    /**
     * The title comes from SenseNotificationManager and gets a "*" suffix while dirty, so a title
     * T reads T*. It also stores the flag that resumeFragment and isAutoRefreshEnabled read.
     */
    private void updateSettingTitle(boolean dirty) {
        this.dirty = dirty;
        String senseSettingsName = SenseNotificationManager.getInstance().getSettingsTitle(getActivity().getResources());
        if (this.dirty) {
            settingTitle.setText(senseSettingsName + "*");
        } else {
            settingTitle.setText(senseSettingsName);
        }
    }

    /**
     * Each pair uses XOR, which is true only when the widget and the stored value differ. For
     * example, a checked switch against a stored false gives true ^ false = true. XOR binds
     * tighter than ||, so each pair is compared before the results are combined.
     */
    private boolean hasChanges() {
        FvNotificationMobileSetting notiSetting = UserSession.getInstance().afterLoginMessage.getFvNotificationMobileSetting();

        boolean dirty = notiSwitch.isChecked() ^ notiSetting.getIsNotification()
                || brokerNofiticationSwitch.isChecked() ^ notiSetting.getIsBrokerAPINotification()
                || soundAlertSwitch.isChecked() ^ notiSetting.getIsSoundAlert()
                || priceVolumeAlertSwitch.isChecked() ^ notiSetting.getIsPriceVolumeShowInNotification()
                || priceVolumeAlertPopup.isChecked() ^ notiSetting.getIsPriceVolumeAlertPopup()
                || orderAlertSwitch.isChecked() ^ notiSetting.getIsOrderShowInNotification()
                || orderAlertPopup.isChecked() ^ notiSetting.getIsOrderAlertPopup()
                || stockSummaryAlertSwitch.isChecked() ^ notiSetting.getStockSummaryAlert()
                || marketSummSwitch.isChecked() ^ notiSetting.getIsMarketSummaryAlert()
                || mostActiveValueSwitch.isChecked() ^ notiSetting.getIsMostActiveValueAlert()
                || mostActiveVolumeSwitch.isChecked() ^ notiSetting.getIsMostActiveVolumeAlert()
                || investorTypeSwitch.isChecked() ^ notiSetting.getIsInvestorTypeAlert()
                || announcementSwitch.isChecked() ^ notiSetting.getIsBrokerAnnouncement()
        ;
        // Condition Alert setting (ignored when condition order is not shown)
        boolean condOrderDirty = (condOrderAlertPopup.isChecked() ^ notiSetting.getIsConditionOrderAlertPopup())
                || (condOrderAlertSwitch.isChecked() ^ notiSetting.getIsConditionOrderShowInNotification());
        // Hidden condition widgets were never loaded, so any difference there is not a user edit
        // and must not count.
        if (!isCondOrderNotiShown()) {
            condOrderDirty = false;
        }
        // DCA Setting
        boolean dcaDirty = (dcaAlertPopup.isChecked() ^ notiSetting.getIsDCAOrderAlertPopup())
                || (dcaAlertSwitch.isChecked() ^ notiSetting.getIsDCAOrderShowInNotification());
        // Hidden DCA widgets likewise do not count toward the dirty state.
        if (!UserSession.getInstance().afterLoginMessage.getFvIsShowDCA()) {
            dcaDirty = false;
        }

        // sense setting
        boolean senseSettingChanged = false;
        // With sense disabled, the sense switch never makes the form dirty.
        if (SenseNotificationManager.getInstance().isSenseEnabled()) {
            senseSettingChanged = senseSwitch.isChecked() ^ notiSetting.getIsSense();
        }

        Timber.d("senseDirty = " + senseSettingChanged
                + ", senseSwitch.isChecked(): " + senseSwitch.isChecked()
                + ", ^notiSetting.getIsSense():" + notiSetting.getIsSense());

        return dirty || condOrderDirty || senseSettingChanged || dcaDirty;
    }

    /**
     * Condition order alerts need both flags: shown, and notification enabled.
     */
    private static boolean isCondOrderNotiShown() {
        AfterLoginMessage afterLogin = UserSession.getInstance().afterLoginMessage;
        return afterLogin.getFvIsShowConditionOrder() && afterLogin.getFvIsEnableConditionOrderNoti();
    }

    @OnClick(R.id.noti_setting_save)
    public void clickSaveNotificationSetting() {
        // Captured before saveSetting, because the success callback overwrites the stored object
        // and would make hasChanges false.
        final boolean dirty = hasChanges();
        TabTarget tabTarget = OrientationStack.getInstance().peek();
        if (tabTarget == null) {
            tabTarget = new TabTarget(UserSession.getInstance().customizeManager.getMymenuPosition(), 0);
        }
        saveSetting(tabTarget.tab, tabTarget.subTab);
        boolean enableAnyNotification = false;
        // Any one of the sense, main or broker switches counts as notifications wanted.
        if (senseSwitch.isChecked() || notiSwitch.isChecked() || brokerNofiticationSwitch.isChecked()) {
            enableAnyNotification = true;
        }
        // The push token is registered or unregistered only when something changed, and
        // immediately, without waiting for the server's answer.
        if (dirty) {
            if (enableAnyNotification) {
                FcmTokenRegistrar.registerToken(getActivity());
            } else {
                FcmTokenRegistrar.unregisterToken(getActivity());
            }
        }
    }

    /**
     * Builds a fresh setting object from the widgets. Condition values are copied from the stored
     * setting when their widgets are hidden, so those values survive a save. A progress dialog is
     * shown; if the session or its marketSelection is null, it is dismissed and nothing is sent.
     */
    public void saveSetting(final int tabIndex, final int subTabIndex) {
        FvNotificationMobileSetting notiSetting = new FvNotificationMobileSetting();
        if (SenseNotificationManager.getInstance().isSenseEnabled()) {
            // True only when the stored value is off and the switch is on, which is the case that
            // needs the initial portfolio upload after a successful save.
            senseChanged = !UserSession.getInstance().afterLoginMessage.getFvNotificationMobileSetting().getIsSense()
                    && senseSwitch.isChecked(); //try send initial portfolios.
            notiSetting.setIsSense(senseSwitch.isChecked());
        }
        notiSetting.setIsNotification(notiSwitch.isChecked());
        notiSetting.setBrokerAPINotification(brokerNofiticationSwitch.isChecked());
        notiSetting.setIsSoundAlert(soundAlertSwitch.isChecked());
        notiSetting.setIsPriceVolumeShowInNotification(priceVolumeAlertSwitch.isChecked());
        notiSetting.setIsPriceVolumeAlertPopup(priceVolumeAlertPopup.isChecked());
        notiSetting.setIsOrderShowInNotification(orderAlertSwitch.isChecked());
        notiSetting.setIsOrderAlertPopup(orderAlertPopup.isChecked());
        notiSetting.setIsDCAOrderShowInNotification(dcaAlertSwitch.isChecked());
        notiSetting.setIsDCAOrderAlertPopup(dcaAlertPopup.isChecked());
        // condition order alert setting; the saved values are kept while the widgets are hidden
        if (isCondOrderNotiShown()) {
            notiSetting.setIsConditionOrderShowInNotification(condOrderAlertSwitch.isChecked());
            notiSetting.setIsConditionOrderAlertPopup(condOrderAlertPopup.isChecked());
        } else {
            FvNotificationMobileSetting savedSetting = UserSession.getInstance().afterLoginMessage.getFvNotificationMobileSetting();
            notiSetting.setIsConditionOrderShowInNotification(savedSetting.getIsConditionOrderShowInNotification());
            notiSetting.setIsConditionOrderAlertPopup(savedSetting.getIsConditionOrderAlertPopup());
        }
        notiSetting.setStockSummaryAlert(stockSummaryAlertSwitch.isChecked());
        notiSetting.setIsMarketSummaryAlert(marketSummSwitch.isChecked());
        notiSetting.setIsMostActiveValueAlert(mostActiveValueSwitch.isChecked());
        notiSetting.setIsMostActiveVolumeAlert(mostActiveVolumeSwitch.isChecked());
        notiSetting.setIsInvestorTypeAlert(investorTypeSwitch.isChecked());
        notiSetting.setIsBrokerAnnouncement(announcementSwitch.isChecked());

        final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "",
                "Save notification setting. Please wait...", true);

        final UserSession session = UserSession.getInstance();

        if (session != null && session.marketSelection != null) {
            // Runs before the request is sent, while the stored setting still holds the old sense
            // value that it compares against.
            syncSenseSubscription();

            final WebRequest request = StreamingRequestFactory.notificationSettingRequest(notiSetting);
            pendingRequestIds.add(request.tag);
            // Inside both callbacks, UI work is posted to the main looper rather than run
            // directly.
            messageBus.getSession().sendAsync(request, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    pendingRequestIds.remove(request.tag);
                    messageBus.getSession().post(new ErrorEvent("Update Notification Setting fail."));
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            refreshDirtyState();
                        }
                    });
                    progressDialog.dismiss();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    pendingRequestIds.remove(request.tag);
                    // A non-success HTTP status is treated like a failure: an error event is
                    // posted, the stored setting is not updated, and there is no navigation.
                    if (!response.isSuccessful()) {
                        messageBus.getSession().post(new ErrorEvent("Update Notification Setting fail."));
                    } else {
                        // sync sense
                        if (senseChanged) {
                            SenseStatCollectorIntentService.enableSense(getActivity());
                            //try send initial stock
                            if (session.afterLoginMessage.getFvSenseConfig().isEnableGetInitPort()) {
                                SenseStatCollectorIntentService.updateAllPortfolios(getActivity());
                            }
                        }
                        // save updated setting to userSession.
                        FvNotificationMobileSetting notiSetting = UserSession.getInstance().afterLoginMessage.getFvNotificationMobileSetting();
                        if (SenseNotificationManager.getInstance().isSenseEnabled()) {
                            notiSetting.setIsSense(senseSwitch.isChecked());
                        }
                        notiSetting.setIsNotification(notiSwitch.isChecked());
                        notiSetting.setBrokerAPINotification(brokerNofiticationSwitch.isChecked());
                        notiSetting.setIsSoundAlert(soundAlertSwitch.isChecked());
                        notiSetting.setIsPriceVolumeShowInNotification(priceVolumeAlertSwitch.isChecked());
                        notiSetting.setIsPriceVolumeAlertPopup(priceVolumeAlertPopup.isChecked());
                        notiSetting.setIsOrderShowInNotification(orderAlertSwitch.isChecked());
                        notiSetting.setIsOrderAlertPopup(orderAlertPopup.isChecked());
                        notiSetting.setIsDCAOrderShowInNotification(dcaAlertSwitch.isChecked());
                        notiSetting.setIsDCAOrderAlertPopup(dcaAlertPopup.isChecked());
                        // condition order alert setting
                        if (isCondOrderNotiShown()) {
                            notiSetting.setIsConditionOrderShowInNotification(condOrderAlertSwitch.isChecked());
                            notiSetting.setIsConditionOrderAlertPopup(condOrderAlertPopup.isChecked());
                        }
                        notiSetting.setStockSummaryAlert(stockSummaryAlertSwitch.isChecked());
                        notiSetting.setIsMarketSummaryAlert(marketSummSwitch.isChecked());
                        notiSetting.setIsMostActiveValueAlert(mostActiveValueSwitch.isChecked());
                        notiSetting.setIsMostActiveVolumeAlert(mostActiveVolumeSwitch.isChecked());
                        notiSetting.setIsInvestorTypeAlert(investorTypeSwitch.isChecked());
                        notiSetting.setIsBrokerAnnouncement(announcementSwitch.isChecked());

                        // The dirty state is refreshed first, which clears the asterisk, and then
                        // the screen navigates to the requested tab.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                refreshDirtyState();
                                navigateToPage(tabIndex, subTabIndex);
                            }
                        });
                    }
                    // Dismissed on both branches of a response, and in onFailure as well.
                    progressDialog.dismiss();
                }
            });
        } else {
            progressDialog.dismiss();
        }
    }

    /**
     * Pops the orientation entry that the save or back flow peeked, then hands off to the
     * activity's page navigation.
     */
    public void navigateToPage(final int tabIndex, final int subTabIndex) {
        OrientationStack.getInstance().pop();
        ((MainActivity) getActivity()).navigateToPage(tabIndex, subTabIndex, false, true, true);
    }

    /**
     * Confirmation with three answers. Yes saves, and navigates only if the save succeeds. No
     * reloads the stored values and navigates. Cancel stays on this screen.
     */
    @Override
    public void onIndexChanged(final int tabIndex, final int subTabIndex) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.alert_confirm_title));
        builder.setMessage(getResources().getString(R.string.noti_alert_save_change));
        builder.setPositiveButton(getResources().getString(R.string.alert_yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                saveSetting(tabIndex, subTabIndex);
            }
        });

        builder.setNegativeButton(getResources().getString(R.string.alert_no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                // Reloading discards the edits. The explicit refresh after it also covers the case
                // where loadSettings skipped its own refresh because session data was missing.
                loadSettings();
                refreshDirtyState();
                navigateToPage(tabIndex, subTabIndex);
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
     * Toggles the popup directly, without checking the DCA switch. The popup's change listener
     * then recolors and refreshes only while that switch is on.
     */
    @OnClick({R.id.noti_dca_alert_txt1, R.id.noti_dca_alert_txt2})
    public void changeDCAAlertPopupStatus() {
        boolean status = dcaAlertPopup.isChecked();
        dcaAlertPopup.setChecked(!status);
    }

    /**
     * The same sense comparison as in hasChanges, used by syncSenseSubscription.
     */
    private boolean isSenseChanged() {
        FvNotificationMobileSetting notiSetting = UserSession.getInstance().afterLoginMessage.getFvNotificationMobileSetting();
        boolean senseSettingChanged = false;
        if (SenseNotificationManager.getInstance().isSenseEnabled()) {
            senseSettingChanged = senseSwitch.isChecked() ^ notiSetting.getIsSense();
        }
        return senseSettingChanged;
    }

    /**
     * Tracks an enable or disable event only when the sense switch differs from the stored value.
     */
    private void syncSenseSubscription() {
        boolean hasSenseChanged = isSenseChanged();
        boolean isSenseActive = senseSwitch.isChecked();
        if (hasSenseChanged) {
            if (isSenseActive) {
                SenseTracker.getInstance();
                SenseTracker.getInstance().track(SenseEventTracker.enableEvent());
            } else {
                SenseTracker.getInstance();
                SenseTracker.getInstance().track(SenseEventTracker.disableEvent());
            }
        }
    }

    /**
     * Fixed event name for this screen.
     */
    @Override
    public String getEventName() {
        return "NOTI_SETTING";
    }
}
