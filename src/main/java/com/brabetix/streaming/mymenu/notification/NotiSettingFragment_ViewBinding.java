/*
 * Connects the views of an inflated settings layout to fields of a NotiSettingFragment and sends
 * taps on many of those views to the fragment's handler methods, then undoes all of it in unbind.
 * The constructor looks up each view by resource id under the given root view, casts it where the
 * field needs a concrete widget type, and stores it on the target. For views that handle taps, it
 * also keeps a private reference and installs a debouncing click listener that calls into the
 * fragment. unbind may run only once after construction: it nulls the fragment's bound fields,
 * then detaches every listener it installed.
 */
package com.brabetix.streaming.mymenu.notification;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

/**
 * Holds one reference to the fragment plus one View per clickable control, so unbind can later
 * reach every view whose listener it set, including views the fragment never gets a field for.
 */
public class NotiSettingFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind, so a null value means the bindings are
   * already gone and a second unbind is rejected.
   */
  private NotiSettingFragment target;

  /**
   * Each of these private View fields mirrors a view that got a click listener in the constructor;
   * nothing else reads them except unbind, which clears the listener and then the field.
   */
  private View viewSenseSwitch;

  private View viewSaveSetting;

  private View viewNotiSwitch;

  private View viewBrokerNotificationSwitch;

  private View viewSoundAlertSwitch;

  private View viewPriceVolumeAlertSwitch;

  private View viewPriceVolumeAlertCheckbox;

  private View viewPriceVolumeAlertText1;

  private View viewPriceVolumeAlertText2;

  private View viewStockSummaryAlertSwitch;

  private View viewOrderAlertSwitch;

  private View viewOrderAlertCheckbox;

  private View viewOrderAlertText1;

  private View viewOrderAlertText2;

  private View viewDcaAlertText1;

  private View viewDcaAlertText2;

  private View viewCondOrderAlertSwitch;

  private View viewCondOrderAlertCheckbox;

  private View viewCondOrderAlertText1;

  private View viewCondOrderAlertText2;

  private View viewMarketSumSwitch;

  private View viewMostActiveValueSwitch;

  private View viewMostActiveVolumeSwitch;

  private View viewInvestorTypeSwitch;

  private View viewBrokerAnnounceSwitch;

  private View viewPriceVolumeCriteria;

  private View viewNewsAlert;

  private View viewButtonBack;

  private View viewStockSummaryCriteria;

  private View viewOrderAlertInfo;

  /**
   * Every lookup here is a required one, so a layout missing any listed id, or holding a view of
   * the wrong class, stops construction with an exception naming the field or method in the
   * description string. Partial binding never survives.
   */
  public NotiSettingFragment_ViewBinding(NotiSettingFragment target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the failure message; the id alone decides which view
    // is found under source.
    target.settingTitle = Utils.findRequiredViewAsType(source, R.id.noti_setting_title, "field 'settingTitle'", TextView.class);
    target.senseConfigZone = Utils.findRequiredViewAsType(source, R.id.layout_sense_setting, "field 'senseConfigZone'", LinearLayout.class);
    // Views that need both a field and a listener are found untyped first, so the same reference
    // can carry the listener, and only then cast for the typed field.
    view = Utils.findRequiredView(source, R.id.sense_switch, "field 'senseSwitch' and method 'switchOnOffSense'");
    target.senseSwitch = Utils.castView(view, R.id.sense_switch, "field 'senseSwitch'", ToggleButton.class);
    // Kept so unbind can remove this view's listener even after the fragment's own field has been
    // set to null.
    viewSenseSwitch = view;
    // DebouncingOnClickListener suppresses a burst of repeated taps, so a quick double tap on this
    // toggle reaches switchOnOffSense only once. Handlers should not count on seeing every
    // physical tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // This refers to the constructor parameter, not the field, so the listener keeps its own
        // hold on the fragment until unbind detaches it from the view.
        target.switchOnOffSense();
      }
    });
    view = Utils.findRequiredView(source, R.id.noti_setting_save, "field 'saveSettingButton' and method 'clickSaveNotificationSetting'");
    target.saveSettingButton = Utils.castView(view, R.id.noti_setting_save, "field 'saveSettingButton'", Button.class);
    viewSaveSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSaveNotificationSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.noti_switch, "field 'notiSwitch' and method 'switchOnOffNoti'");
    target.notiSwitch = Utils.castView(view, R.id.noti_switch, "field 'notiSwitch'", ToggleButton.class);
    viewNotiSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchOnOffNoti();
      }
    });
    view = Utils.findRequiredView(source, R.id.broker_notification_switch, "field 'brokerNofiticationSwitch' and method 'brokerNotificationOnOff'");
    target.brokerNofiticationSwitch = Utils.castView(view, R.id.broker_notification_switch, "field 'brokerNofiticationSwitch'", ToggleButton.class);
    viewBrokerNotificationSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.brokerNotificationOnOff();
      }
    });
    // The sound alert toggle has no dedicated handler; a tap only reports through
    // changeSettingData, the same entry point several later switches share.
    view = Utils.findRequiredView(source, R.id.noti_sound_alert_switch, "field 'soundAlertSwitch' and method 'changeSettingData'");
    target.soundAlertSwitch = Utils.castView(view, R.id.noti_sound_alert_switch, "field 'soundAlertSwitch'", ToggleButton.class);
    viewSoundAlertSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeSettingData();
      }
    });
    view = Utils.findRequiredView(source, R.id.noti_price_volume_alert_switch, "field 'priceVolumeAlertSwitch' and method 'priceVolumeAlertOnOff'");
    target.priceVolumeAlertSwitch = Utils.castView(view, R.id.noti_price_volume_alert_switch, "field 'priceVolumeAlertSwitch'", ToggleButton.class);
    viewPriceVolumeAlertSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.priceVolumeAlertOnOff();
      }
    });
    // Two handlers run per tap, in a fixed order: changeSettingData first, then
    // priceVolumeAlertPopupCheckBox. Swapping them changes which one sees the checkbox state
    // first.
    view = Utils.findRequiredView(source, R.id.noti_price_volume_alert_checkbox, "field 'priceVolumeAlertPopup', method 'changeSettingData', and method 'priceVolumeAlertPopupCheckBox'");
    target.priceVolumeAlertPopup = Utils.castView(view, R.id.noti_price_volume_alert_checkbox, "field 'priceVolumeAlertPopup'", CheckBox.class);
    viewPriceVolumeAlertCheckbox = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeSettingData();
        target.priceVolumeAlertPopupCheckBox();
      }
    });
    // Both label views beside the price/volume checkbox call the same
    // performClickPriceVolumeAlertPopup, so tapping either label acts on the popup option.
    view = Utils.findRequiredView(source, R.id.noti_price_volume_alert_txt1, "field 'priceVolumeAlertText1' and method 'performClickPriceVolumeAlertPopup'");
    target.priceVolumeAlertText1 = Utils.castView(view, R.id.noti_price_volume_alert_txt1, "field 'priceVolumeAlertText1'", TextView.class);
    viewPriceVolumeAlertText1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.performClickPriceVolumeAlertPopup();
      }
    });
    // Second label for the same option; it is wired exactly like the first, so each of the two
    // labels gets its own listener and its own private reference.
    view = Utils.findRequiredView(source, R.id.noti_price_volume_alert_txt2, "field 'priceVolumeAlertText2' and method 'performClickPriceVolumeAlertPopup'");
    target.priceVolumeAlertText2 = Utils.castView(view, R.id.noti_price_volume_alert_txt2, "field 'priceVolumeAlertText2'", TextView.class);
    viewPriceVolumeAlertText2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.performClickPriceVolumeAlertPopup();
      }
    });
    // Enabling or disabling the stock summary alert goes through stockSummaryAlertOnOff alone,
    // with no call to changeSettingData from here.
    view = Utils.findRequiredView(source, R.id.noti_stock_summary_alert_switch, "field 'stockSummaryAlertSwitch' and method 'stockSummaryAlertOnOff'");
    target.stockSummaryAlertSwitch = Utils.castView(view, R.id.noti_stock_summary_alert_switch, "field 'stockSummaryAlertSwitch'", ToggleButton.class);
    viewStockSummaryAlertSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.stockSummaryAlertOnOff();
      }
    });
    view = Utils.findRequiredView(source, R.id.noti_order_alert_switch, "field 'orderAlertSwitch' and method 'orderAlertOnOff'");
    target.orderAlertSwitch = Utils.castView(view, R.id.noti_order_alert_switch, "field 'orderAlertSwitch'", ToggleButton.class);
    viewOrderAlertSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.orderAlertOnOff();
      }
    });
    // Like the price/volume checkbox, this runs changeSettingData and then orderAlertPopupCheckBox
    // on the same tap, in that order.
    view = Utils.findRequiredView(source, R.id.noti_order_alert_checkbox, "field 'orderAlertPopup', method 'changeSettingData', and method 'orderAlertPopupCheckBox'");
    target.orderAlertPopup = Utils.castView(view, R.id.noti_order_alert_checkbox, "field 'orderAlertPopup'", CheckBox.class);
    viewOrderAlertCheckbox = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeSettingData();
        target.orderAlertPopupCheckBox();
      }
    });
    // Both order alert labels route to performClickOrderAlertPopup, mirroring the price/volume
    // label pair above.
    view = Utils.findRequiredView(source, R.id.noti_order_alert_txt1, "field 'orderAlertPopupText1' and method 'performClickOrderAlertPopup'");
    target.orderAlertPopupText1 = Utils.castView(view, R.id.noti_order_alert_txt1, "field 'orderAlertPopupText1'", TextView.class);
    viewOrderAlertText1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.performClickOrderAlertPopup();
      }
    });
    view = Utils.findRequiredView(source, R.id.noti_order_alert_txt2, "field 'orderAlertPopupText2' and method 'performClickOrderAlertPopup'");
    target.orderAlertPopupText2 = Utils.castView(view, R.id.noti_order_alert_txt2, "field 'orderAlertPopupText2'", TextView.class);
    viewOrderAlertText2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.performClickOrderAlertPopup();
      }
    });
    // The DCA switch and checkbox are bound as fields only; no listener is attached to either
    // here, so taps on them reach no handler through this class.
    target.dcaAlertSwitch = Utils.findRequiredViewAsType(source, R.id.noti_dca_alert_switch, "field 'dcaAlertSwitch'", ToggleButton.class);
    target.dcaAlertPopup = Utils.findRequiredViewAsType(source, R.id.noti_dca_alert_checkbox, "field 'dcaAlertPopup'", CheckBox.class);
    // The two DCA labels are the only DCA controls wired for taps, and both call
    // changeDCAAlertPopupStatus.
    view = Utils.findRequiredView(source, R.id.noti_dca_alert_txt1, "field 'dcaAlertPopupText1' and method 'changeDCAAlertPopupStatus'");
    target.dcaAlertPopupText1 = Utils.castView(view, R.id.noti_dca_alert_txt1, "field 'dcaAlertPopupText1'", TextView.class);
    viewDcaAlertText1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeDCAAlertPopupStatus();
      }
    });
    view = Utils.findRequiredView(source, R.id.noti_dca_alert_txt2, "field 'dcaAlertPopupText2' and method 'changeDCAAlertPopupStatus'");
    target.dcaAlertPopupText2 = Utils.castView(view, R.id.noti_dca_alert_txt2, "field 'dcaAlertPopupText2'", TextView.class);
    viewDcaAlertText2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeDCAAlertPopupStatus();
      }
    });
    // The conditional order toggle calls condOrderAlertOnOff directly.
    view = Utils.findRequiredView(source, R.id.noti_cond_order_alert_switch, "field 'condOrderAlertSwitch' and method 'condOrderAlertOnOff'");
    target.condOrderAlertSwitch = Utils.castView(view, R.id.noti_cond_order_alert_switch, "field 'condOrderAlertSwitch'", ToggleButton.class);
    viewCondOrderAlertSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.condOrderAlertOnOff();
      }
    });
    // Unlike the price/volume and order checkboxes, this checkbox calls only
    // condOrderAlertPopupCheckBox; changeSettingData is not run from this tap.
    view = Utils.findRequiredView(source, R.id.noti_cond_order_alert_checkbox, "field 'condOrderAlertPopup' and method 'condOrderAlertPopupCheckBox'");
    target.condOrderAlertPopup = Utils.castView(view, R.id.noti_cond_order_alert_checkbox, "field 'condOrderAlertPopup'", CheckBox.class);
    viewCondOrderAlertCheckbox = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.condOrderAlertPopupCheckBox();
      }
    });
    // Both conditional order labels call performClickCondOrderAlertPopup, same pattern as the
    // other label pairs.
    view = Utils.findRequiredView(source, R.id.noti_cond_order_alert_txt1, "field 'condOrderAlertPopupText1' and method 'performClickCondOrderAlertPopup'");
    target.condOrderAlertPopupText1 = Utils.castView(view, R.id.noti_cond_order_alert_txt1, "field 'condOrderAlertPopupText1'", TextView.class);
    viewCondOrderAlertText1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.performClickCondOrderAlertPopup();
      }
    });
    view = Utils.findRequiredView(source, R.id.noti_cond_order_alert_txt2, "field 'condOrderAlertPopupText2' and method 'performClickCondOrderAlertPopup'");
    target.condOrderAlertPopupText2 = Utils.castView(view, R.id.noti_cond_order_alert_txt2, "field 'condOrderAlertPopupText2'", TextView.class);
    viewCondOrderAlertText2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.performClickCondOrderAlertPopup();
      }
    });
    // This switch and the next four (most active value, most active volume, investor type, broker
    // announcement) each call only changeSettingData, so the fragment cannot tell from the call
    // which of the five was tapped.
    view = Utils.findRequiredView(source, R.id.noti_market_sum_switch, "field 'marketSummSwitch' and method 'changeSettingData'");
    target.marketSummSwitch = Utils.castView(view, R.id.noti_market_sum_switch, "field 'marketSummSwitch'", ToggleButton.class);
    viewMarketSumSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeSettingData();
      }
    });
    view = Utils.findRequiredView(source, R.id.noti_most_active_value_switch, "field 'mostActiveValueSwitch' and method 'changeSettingData'");
    target.mostActiveValueSwitch = Utils.castView(view, R.id.noti_most_active_value_switch, "field 'mostActiveValueSwitch'", ToggleButton.class);
    viewMostActiveValueSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeSettingData();
      }
    });
    view = Utils.findRequiredView(source, R.id.noti_most_active_volume_switch, "field 'mostActiveVolumeSwitch' and method 'changeSettingData'");
    target.mostActiveVolumeSwitch = Utils.castView(view, R.id.noti_most_active_volume_switch, "field 'mostActiveVolumeSwitch'", ToggleButton.class);
    viewMostActiveVolumeSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeSettingData();
      }
    });
    view = Utils.findRequiredView(source, R.id.noti_investor_type_switch, "field 'investorTypeSwitch' and method 'changeSettingData'");
    target.investorTypeSwitch = Utils.castView(view, R.id.noti_investor_type_switch, "field 'investorTypeSwitch'", ToggleButton.class);
    viewInvestorTypeSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeSettingData();
      }
    });
    view = Utils.findRequiredView(source, R.id.noti_broker_announce_switch, "field 'announcementSwitch' and method 'changeSettingData'");
    target.announcementSwitch = Utils.castView(view, R.id.noti_broker_announce_switch, "field 'announcementSwitch'", ToggleButton.class);
    viewBrokerAnnounceSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeSettingData();
      }
    });
    // The container is bound without a listener. Unlike the click-bound views, it gets no private
    // reference here.
    target.notiConfigZone = Utils.findRequiredViewAsType(source, R.id.noti_config_zone, "field 'notiConfigZone'", LinearLayout.class);
    // Both the price/volume criteria row and the news alert row call the same gotoCriteriaPage, so
    // that method receives no hint of which row was tapped.
    view = Utils.findRequiredView(source, R.id.noti_price_volume_criteria_layout, "field 'priceCriteria' and method 'gotoCriteriaPage'");
    target.priceCriteria = Utils.castView(view, R.id.noti_price_volume_criteria_layout, "field 'priceCriteria'", LinearLayout.class);
    viewPriceVolumeCriteria = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoCriteriaPage();
      }
    });
    view = Utils.findRequiredView(source, R.id.noti_news_alert_layout, "field 'newsCriteria' and method 'gotoCriteriaPage'");
    target.newsCriteria = Utils.castView(view, R.id.noti_news_alert_layout, "field 'newsCriteria'", LinearLayout.class);
    viewNewsAlert = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoCriteriaPage();
      }
    });
    // The back image calls backToRecentPage; because of debouncing, a fast double tap leads to a
    // single call.
    view = Utils.findRequiredView(source, R.id.button_back, "field 'backToMore' and method 'backToRecentPage'");
    target.backToMore = Utils.castView(view, R.id.button_back, "field 'backToMore'", ImageView.class);
    viewButtonBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backToRecentPage();
      }
    });
    // These layout and divider fields are assigned as plain View with no cast, so any view class
    // with the id is accepted. None of them get a listener.
    target.layoutCondOrder1 = Utils.findRequiredView(source, R.id.layout_cond_order1, "field 'layoutCondOrder1'");
    target.layoutCondOrder2 = Utils.findRequiredView(source, R.id.layout_cond_order2, "field 'layoutCondOrder2'");
    target.layoutCondOrder3 = Utils.findRequiredView(source, R.id.layout_cond_order3, "field 'layoutCondOrder3'");
    target.layoutCondOrder4 = Utils.findRequiredView(source, R.id.layout_cond_order4, "field 'layoutCondOrder4'");
    // Only DCA layouts 1 and 3 and the divider line are bound.
    target.layoutDCA1 = Utils.findRequiredView(source, R.id.layout_dca_order1, "field 'layoutDCA1'");
    target.layoutDCA3 = Utils.findRequiredView(source, R.id.layout_dca_order3, "field 'layoutDCA3'");
    target.dcaLine = Utils.findRequiredView(source, R.id.dca_line, "field 'dcaLine'");
    // This view gets a listener but no fragment field; viewStockSummaryCriteria is the only
    // reference kept to it, and unbind relies on it to remove the listener.
    view = Utils.findRequiredView(source, R.id.noti_stock_summary_criteria_layout, "method 'gotoStockSummaryCriteriaPage'");
    viewStockSummaryCriteria = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoStockSummaryCriteriaPage();
      }
    });
    // Also listener-only: the order alert info view calls showOrderAlertAccount and is reachable
    // later only through viewOrderAlertInfo.
    view = Utils.findRequiredView(source, R.id.order_alert_info, "method 'showOrderAlertAccount'");
    viewOrderAlertInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showOrderAlertAccount();
      }
    });
  }

  /**
   * Reverses the constructor in two passes: first the fragment's view fields are set to null, then
   * each listener-bearing view loses its listener and its private reference. Calling it before
   * construction has finished is not possible, and calling it twice throws.
   */
  @Override
  public void unbind() {
    // A local copy is taken so the field can be cleared at once while the rest of the method still
    // writes to the fragment.
    NotiSettingFragment target = this.target;
    // Guards the one-call rule; on a second call this.target is already null from the first, so
    // the exception fires before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the work below, so even if a later step throws, this binding no longer counts
    // as active.
    this.target = null;

    // Nulling the fields lets the fragment stop holding views from a layout that is being torn
    // down. Code in the fragment that reads these fields after unbind will see null.
    target.settingTitle = null;
    target.senseConfigZone = null;
    target.senseSwitch = null;
    target.saveSettingButton = null;
    target.notiSwitch = null;
    target.brokerNofiticationSwitch = null;
    target.soundAlertSwitch = null;
    target.priceVolumeAlertSwitch = null;
    target.priceVolumeAlertPopup = null;
    target.priceVolumeAlertText1 = null;
    target.priceVolumeAlertText2 = null;
    target.stockSummaryAlertSwitch = null;
    target.orderAlertSwitch = null;
    target.orderAlertPopup = null;
    target.orderAlertPopupText1 = null;
    target.orderAlertPopupText2 = null;
    // The DCA switch and checkbox are cleared here like the other fields, even though they never
    // had listeners, so no view pass below touches them.
    target.dcaAlertSwitch = null;
    target.dcaAlertPopup = null;
    target.dcaAlertPopupText1 = null;
    target.dcaAlertPopupText2 = null;
    target.condOrderAlertSwitch = null;
    target.condOrderAlertPopup = null;
    target.condOrderAlertPopupText1 = null;
    target.condOrderAlertPopupText2 = null;
    target.marketSummSwitch = null;
    target.mostActiveValueSwitch = null;
    target.mostActiveVolumeSwitch = null;
    target.investorTypeSwitch = null;
    target.announcementSwitch = null;
    target.notiConfigZone = null;
    target.priceCriteria = null;
    target.newsCriteria = null;
    target.backToMore = null;
    target.layoutCondOrder1 = null;
    target.layoutCondOrder2 = null;
    target.layoutCondOrder3 = null;
    target.layoutCondOrder4 = null;
    target.layoutDCA1 = null;
    target.layoutDCA3 = null;
    target.dcaLine = null;

    // Removing the listener drops the anonymous listener, and with it the fragment reference it
    // captured, from the view. Only then is the private reference cleared.
    viewSenseSwitch.setOnClickListener(null);
    viewSenseSwitch = null;
    viewSaveSetting.setOnClickListener(null);
    viewSaveSetting = null;
    viewNotiSwitch.setOnClickListener(null);
    viewNotiSwitch = null;
    viewBrokerNotificationSwitch.setOnClickListener(null);
    viewBrokerNotificationSwitch = null;
    viewSoundAlertSwitch.setOnClickListener(null);
    viewSoundAlertSwitch = null;
    viewPriceVolumeAlertSwitch.setOnClickListener(null);
    viewPriceVolumeAlertSwitch = null;
    viewPriceVolumeAlertCheckbox.setOnClickListener(null);
    viewPriceVolumeAlertCheckbox = null;
    viewPriceVolumeAlertText1.setOnClickListener(null);
    viewPriceVolumeAlertText1 = null;
    viewPriceVolumeAlertText2.setOnClickListener(null);
    viewPriceVolumeAlertText2 = null;
    viewStockSummaryAlertSwitch.setOnClickListener(null);
    viewStockSummaryAlertSwitch = null;
    viewOrderAlertSwitch.setOnClickListener(null);
    viewOrderAlertSwitch = null;
    viewOrderAlertCheckbox.setOnClickListener(null);
    viewOrderAlertCheckbox = null;
    viewOrderAlertText1.setOnClickListener(null);
    viewOrderAlertText1 = null;
    viewOrderAlertText2.setOnClickListener(null);
    viewOrderAlertText2 = null;
    // The DCA pair listed here are the label views, the only DCA controls that had listeners
    // installed.
    viewDcaAlertText1.setOnClickListener(null);
    viewDcaAlertText1 = null;
    viewDcaAlertText2.setOnClickListener(null);
    viewDcaAlertText2 = null;
    viewCondOrderAlertSwitch.setOnClickListener(null);
    viewCondOrderAlertSwitch = null;
    viewCondOrderAlertCheckbox.setOnClickListener(null);
    viewCondOrderAlertCheckbox = null;
    viewCondOrderAlertText1.setOnClickListener(null);
    viewCondOrderAlertText1 = null;
    viewCondOrderAlertText2.setOnClickListener(null);
    viewCondOrderAlertText2 = null;
    viewMarketSumSwitch.setOnClickListener(null);
    viewMarketSumSwitch = null;
    viewMostActiveValueSwitch.setOnClickListener(null);
    viewMostActiveValueSwitch = null;
    viewMostActiveVolumeSwitch.setOnClickListener(null);
    viewMostActiveVolumeSwitch = null;
    viewInvestorTypeSwitch.setOnClickListener(null);
    viewInvestorTypeSwitch = null;
    viewBrokerAnnounceSwitch.setOnClickListener(null);
    viewBrokerAnnounceSwitch = null;
    viewPriceVolumeCriteria.setOnClickListener(null);
    viewPriceVolumeCriteria = null;
    viewNewsAlert.setOnClickListener(null);
    viewNewsAlert = null;
    viewButtonBack.setOnClickListener(null);
    viewButtonBack = null;
    // These two views had no fragment field, so this pass is the only place their listeners are
    // removed.
    viewStockSummaryCriteria.setOnClickListener(null);
    viewStockSummaryCriteria = null;
    // Last of the thirty listener references; after this line the binding holds neither the
    // fragment nor any view.
    viewOrderAlertInfo.setOnClickListener(null);
    viewOrderAlertInfo = null;
  }
}
