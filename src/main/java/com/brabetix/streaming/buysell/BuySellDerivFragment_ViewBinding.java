/*
 * Wires the views of a derivative buy/sell order form into fields of a BuySellDerivFragment, and
 * later clears them again. The constructor looks up each view by resource id inside the given
 * source view, casts it to the field's type and stores it on the target fragment. Only the
 * save-PIN check box also gets a click listener, which forwards to the fragment. unbind reverses
 * all of this: it nulls every field the constructor set, detaches that listener and drops the
 * target reference. Create one binding per inflated view hierarchy and call unbind once, when that
 * hierarchy is discarded; a second call throws.
 */
package com.brabetix.streaming.buysell;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabetix.streaming.buysell.dialog.QuickPriceDialog;
import com.brabetix.streaming.buysell.dialog.QuickVolumeDialog;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.view.BuySellFrameLayout;
import com.brabetix.streaming.view.text.AutofitTextView;
import com.brabetix.streaming.view.text.ClearableAutoCompleteTextView1;
import com.brabetix.streaming.view.text.CustomEditText;

/**
 * Implements ButterKnife's Unbinder so the fragment can keep the returned object and release its
 * views through that common interface.
 */
public class BuySellDerivFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. unbind sets it to null, and unbind also uses that null
   * as the marker that the bindings were already cleared.
   */
  private BuySellDerivFragment target;

  /**
   * Kept only so unbind can remove the click listener; no other bound view gets a listener, so no
   * other view needs a handle here.
   */
  private View savePinView;

  /**
   * Every lookup is required. If source lacks an id, or holds a view of a different type under it,
   * the ButterKnife helper throws, and the quoted field description becomes part of that error
   * message. Fields assigned before the failing lookup stay set on the target, because nothing
   * rolls them back.
   */
  public BuySellDerivFragment_ViewBinding(final BuySellDerivFragment target, View source) {
    this.target = target;

    // No lookup depends on another, so the order of these lines only decides which missing view is
    // reported first.
    target.openPosBtn = Utils.findRequiredViewAsType(source, R.id.txt_btn_open, "field 'openPosBtn'", AutofitTextView.class);
    target.closePosBtn = Utils.findRequiredViewAsType(source, R.id.txt_btn_close, "field 'closePosBtn'", AutofitTextView.class);
    target.autoPosBtn = Utils.findRequiredViewAsType(source, R.id.txt_btn_auto, "field 'autoPosBtn'", AutofitTextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.buy_sell_deriv_scroll, "field 'scrollView'", ScrollView.class);
    target.searchBtn = Utils.findRequiredViewAsType(source, R.id.bs_search_series, "field 'searchBtn'", ImageView.class);
    target.symbolInput = Utils.findRequiredViewAsType(source, R.id.bs_dv_buy_series, "field 'symbolInput'", ClearableAutoCompleteTextView1.class);
    target.volume = Utils.findRequiredViewAsType(source, R.id.volume, "field 'volume'", CustomEditText.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.bs_deriv_price, "field 'price'", CustomEditText.class);
    target.pin = Utils.findRequiredViewAsType(source, R.id.pin, "field 'pin'", CustomEditText.class);
    // The check box is fetched as a plain View first so that one reference can be cast into the
    // field and also given the listener. The description names both the field and the method, so a
    // missing view reports both uses.
    View view = Utils.findRequiredView(source, R.id.bs_dv_save_pin_check_box, "field 'savePinCheckBox' and method 'onClickSavePin'");
    target.savePinCheckBox = Utils.castView(view, R.id.bs_dv_save_pin_check_box, "field 'savePinCheckBox'", CheckBox.class);
    savePinView = view;
    // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself after a
    // handled click, so a rapid double tap normally reaches onClickSavePin once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // This uses the final constructor parameter, not this.target, so the listener would still
        // reach the fragment after unbind nulls the field; that is why unbind removes the listener
        // explicitly.
        target.onClickSavePin(clicked);
      }
    });
    target.conditionBtn = Utils.findRequiredViewAsType(source, R.id.bs_dv_buy_btn_cond, "field 'conditionBtn'", Button.class);
    target.dateTimeStopSection = Utils.findRequiredViewAsType(source, R.id.bs_dv_buy_datetime_stop_section, "field 'dateTimeStopSection'", LinearLayout.class);
    target.iceberg = Utils.findRequiredViewAsType(source, R.id.iceberg, "field 'iceberg'", CustomEditText.class);
    target.orderTypeDeriv = Utils.findRequiredViewAsType(source, R.id.order_type_deriv, "field 'orderTypeDeriv'", Spinner.class);
    target.validityTypeDeriv = Utils.findRequiredViewAsType(source, R.id.validity_type_deriv, "field 'validityTypeDeriv'", Spinner.class);
    target.validityDateTimeSession = Utils.findRequiredViewAsType(source, R.id.bs_dv_buy_datetime_section, "field 'validityDateTimeSession'", LinearLayout.class);
    target.stopOrderCheckSection = Utils.findRequiredViewAsType(source, R.id.bs_stop_order_check_section, "field 'stopOrderCheckSection'", LinearLayout.class);
    target.validDateTimeSessionLabel = Utils.findRequiredViewAsType(source, R.id.valid_val_label, "field 'validDateTimeSessionLabel'", AutofitTextView.class);
    target.validTilDate = Utils.findRequiredViewAsType(source, R.id.valid_til_date, "field 'validTilDate'", EditText.class);
    target.validTilTime = Utils.findRequiredViewAsType(source, R.id.valid_til_time, "field 'validTilTime'", EditText.class);
    target.validTilSession = Utils.findRequiredViewAsType(source, R.id.valid_til_session, "field 'validTilSession'", Spinner.class);
    target.validTilDateFrame = Utils.findRequiredViewAsType(source, R.id.valid_til_date_frame, "field 'validTilDateFrame'", FrameLayout.class);
    target.validTilTimeFrame = Utils.findRequiredViewAsType(source, R.id.valid_til_time_frame, "field 'validTilTimeFrame'", FrameLayout.class);
    target.hasStopOrder = Utils.findRequiredViewAsType(source, R.id.bs_dv_stop_order, "field 'hasStopOrder'", CheckBox.class);
    target.stopOrderLayout1 = Utils.findRequiredViewAsType(source, R.id.bs_dv_buy_stop_ins, "field 'stopOrderLayout1'", LinearLayout.class);
    target.stopOrderLayout2 = Utils.findRequiredViewAsType(source, R.id.bs_dv_buy_stop_price, "field 'stopOrderLayout2'", LinearLayout.class);
    target.stopOrderSymbol = Utils.findRequiredViewAsType(source, R.id.bs_dv_stop_ins, "field 'stopOrderSymbol'", ClearableAutoCompleteTextView1.class);
    target.stopPrice = Utils.findRequiredViewAsType(source, R.id.bs_dv_buy_stop_price_input, "field 'stopPrice'", CustomEditText.class);
    target.stopOrderCond = Utils.findRequiredViewAsType(source, R.id.stop_order_cond, "field 'stopOrderCond'", Spinner.class);
    target.stopOrderSearch = Utils.findRequiredViewAsType(source, R.id.bs_dv_stop_ins_lookup, "field 'stopOrderSearch'", ImageView.class);
    target.inPortTxt = Utils.findRequiredViewAsType(source, R.id.in_port_vol, "field 'inPortTxt'", AutofitTextView.class);
    target.inPortBtn = Utils.findRequiredViewAsType(source, R.id.in_port_btn, "field 'inPortBtn'", LinearLayout.class);
    target.bidOfferPane = Utils.findRequiredViewAsType(source, R.id.bid_offer_pane, "field 'bidOfferPane'", LinearLayout.class);
    target.snapshotPane = Utils.findRequiredViewAsType(source, R.id.snapshot_pane, "field 'snapshotPane'", LinearLayout.class);
    target.symbolTxt = Utils.findRequiredViewAsType(source, R.id.symbol, "field 'symbolTxt'", AutofitTextView.class);
    target.priceTxt = Utils.findRequiredViewAsType(source, R.id.stock_price, "field 'priceTxt'", AutofitTextView.class);
    target.chgTxt = Utils.findRequiredViewAsType(source, R.id.chg, "field 'chgTxt'", AutofitTextView.class);
    target.pChgTxt = Utils.findRequiredViewAsType(source, R.id.p_chg, "field 'pChgTxt'", AutofitTextView.class);
    target.snapSymbol = Utils.findRequiredViewAsType(source, R.id.snap_series_symbol, "field 'snapSymbol'", AutofitTextView.class);
    target.snapLast = Utils.findRequiredViewAsType(source, R.id.snap_series_last, "field 'snapLast'", AutofitTextView.class);
    target.snapChg = Utils.findRequiredViewAsType(source, R.id.snap_series_chg, "field 'snapChg'", AutofitTextView.class);
    target.snapStopSymbol = Utils.findRequiredViewAsType(source, R.id.snap_stop_symbol, "field 'snapStopSymbol'", AutofitTextView.class);
    target.snapStopLast = Utils.findRequiredViewAsType(source, R.id.snap_stop_last, "field 'snapStopLast'", AutofitTextView.class);
    target.snapStopChg = Utils.findRequiredViewAsType(source, R.id.snap_stop_chg, "field 'snapStopChg'", AutofitTextView.class);
    target.submitBtn = Utils.findRequiredViewAsType(source, R.id.buyBtn, "field 'submitBtn'", Button.class);
    target.clear = Utils.findRequiredViewAsType(source, R.id.clear, "field 'clear'", Button.class);
    // The quick price and volume dialogs are views inside the layout and are found like any other
    // view. The order price and the stop price each have their own QuickPriceDialog instance.
    target.quickPriceDialog = Utils.findRequiredViewAsType(source, R.id.quick_price_dialog, "field 'quickPriceDialog'", QuickPriceDialog.class);
    target.quickVolDialog = Utils.findRequiredViewAsType(source, R.id.quick_vol_dialog, "field 'quickVolDialog'", QuickVolumeDialog.class);
    target.quickStopPriceDialog = Utils.findRequiredViewAsType(source, R.id.quick_stop_price_dialog, "field 'quickStopPriceDialog'", QuickPriceDialog.class);
    target.condSection = Utils.findRequiredViewAsType(source, R.id.bs_dv_buy_cond_section, "field 'condSection'", LinearLayout.class);
    target.outerOuter = Utils.findRequiredViewAsType(source, R.id.outer_outer_layout, "field 'outerOuter'", BuySellFrameLayout.class);
    target.scroll = Utils.findRequiredViewAsType(source, R.id.buysell_deriv_scroll, "field 'scroll'", LinearLayout.class);
    target.blankArea = Utils.findRequiredViewAsType(source, R.id.blank_area, "field 'blankArea'", LinearLayout.class);
    target.innerScroll = Utils.findRequiredViewAsType(source, R.id.fm_buy_form, "field 'innerScroll'", LinearLayout.class);
    // arrayFilteringNull builds an array from its arguments and leaves out nulls. Required lookups
    // throw rather than return null, so each of the four depth arrays holds exactly five views:
    // index 0 is level 1 (b_p_1) through index 4 for level 5 (b_p_5).
    target.bidPxs = Utils.arrayFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.b_p_1, "field 'bidPxs'", AutofitTextView.class),
        Utils.findRequiredViewAsType(source, R.id.b_p_2, "field 'bidPxs'", AutofitTextView.class),
        Utils.findRequiredViewAsType(source, R.id.b_p_3, "field 'bidPxs'", AutofitTextView.class),
        Utils.findRequiredViewAsType(source, R.id.b_p_4, "field 'bidPxs'", AutofitTextView.class),
        Utils.findRequiredViewAsType(source, R.id.b_p_5, "field 'bidPxs'", AutofitTextView.class));
    // Bid quantities follow the same level order as bidPxs, so bidPxs[i] and bidQtys[i] belong to
    // the same depth row, for example index 2 pairs b_p_3 with b_v_3.
    target.bidQtys = Utils.arrayFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.b_v_1, "field 'bidQtys'", AutofitTextView.class),
        Utils.findRequiredViewAsType(source, R.id.b_v_2, "field 'bidQtys'", AutofitTextView.class),
        Utils.findRequiredViewAsType(source, R.id.b_v_3, "field 'bidQtys'", AutofitTextView.class),
        Utils.findRequiredViewAsType(source, R.id.b_v_4, "field 'bidQtys'", AutofitTextView.class),
        Utils.findRequiredViewAsType(source, R.id.b_v_5, "field 'bidQtys'", AutofitTextView.class));
    // Offer prices use the same level numbering as the bid side, from o_p_1 at index 0 to o_p_5 at
    // index 4.
    target.offerPxs = Utils.arrayFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.o_p_1, "field 'offerPxs'", AutofitTextView.class),
        Utils.findRequiredViewAsType(source, R.id.o_p_2, "field 'offerPxs'", AutofitTextView.class),
        Utils.findRequiredViewAsType(source, R.id.o_p_3, "field 'offerPxs'", AutofitTextView.class),
        Utils.findRequiredViewAsType(source, R.id.o_p_4, "field 'offerPxs'", AutofitTextView.class),
        Utils.findRequiredViewAsType(source, R.id.o_p_5, "field 'offerPxs'", AutofitTextView.class));
    // Pairs index by index with offerPxs, so offerQtys[i] is the quantity shown beside
    // offerPxs[i].
    target.offerQtys = Utils.arrayFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.o_v_1, "field 'offerQtys'", AutofitTextView.class),
        Utils.findRequiredViewAsType(source, R.id.o_v_2, "field 'offerQtys'", AutofitTextView.class),
        Utils.findRequiredViewAsType(source, R.id.o_v_3, "field 'offerQtys'", AutofitTextView.class),
        Utils.findRequiredViewAsType(source, R.id.o_v_4, "field 'offerQtys'", AutofitTextView.class),
        Utils.findRequiredViewAsType(source, R.id.o_v_5, "field 'offerQtys'", AutofitTextView.class));
  }

  @Override
  public void unbind() {
    // The field is copied to a local first so the null check and the clearing below act on the
    // same fragment even though the field is nulled before the clearing starts.
    BuySellDerivFragment target = this.target;
    // A second unbind finds the field already null and throws instead of doing nothing, so a
    // double release shows up at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding stops referring to the fragment here, so the binding object itself no longer
    // keeps the fragment reachable.
    this.target = null;

    // Each field set in the constructor is nulled so the fragment stops holding views of a
    // hierarchy being thrown away. Any fragment code that runs after this must cope with these
    // fields being null.
    target.openPosBtn = null;
    target.closePosBtn = null;
    target.autoPosBtn = null;
    target.scrollView = null;
    target.searchBtn = null;
    target.symbolInput = null;
    target.volume = null;
    target.price = null;
    target.pin = null;
    target.savePinCheckBox = null;
    target.conditionBtn = null;
    target.dateTimeStopSection = null;
    target.iceberg = null;
    target.orderTypeDeriv = null;
    target.validityTypeDeriv = null;
    target.validityDateTimeSession = null;
    target.stopOrderCheckSection = null;
    target.validDateTimeSessionLabel = null;
    target.validTilDate = null;
    target.validTilTime = null;
    target.validTilSession = null;
    target.validTilDateFrame = null;
    target.validTilTimeFrame = null;
    target.hasStopOrder = null;
    target.stopOrderLayout1 = null;
    target.stopOrderLayout2 = null;
    target.stopOrderSymbol = null;
    target.stopPrice = null;
    target.stopOrderCond = null;
    target.stopOrderSearch = null;
    target.inPortTxt = null;
    target.inPortBtn = null;
    target.bidOfferPane = null;
    target.snapshotPane = null;
    target.symbolTxt = null;
    target.priceTxt = null;
    target.chgTxt = null;
    target.pChgTxt = null;
    target.snapSymbol = null;
    target.snapLast = null;
    target.snapChg = null;
    target.snapStopSymbol = null;
    target.snapStopLast = null;
    target.snapStopChg = null;
    target.submitBtn = null;
    target.clear = null;
    target.quickPriceDialog = null;
    target.quickVolDialog = null;
    target.quickStopPriceDialog = null;
    target.condSection = null;
    target.outerOuter = null;
    target.scroll = null;
    target.blankArea = null;
    target.innerScroll = null;
    // The depth arrays are dropped as whole arrays; the individual views inside them are not
    // cleared one by one.
    target.bidPxs = null;
    target.bidQtys = null;
    target.offerPxs = null;
    target.offerQtys = null;

    // The listener captured the fragment directly, so without this a click on a check box that is
    // still on screen would call onClickSavePin after unbind.
    savePinView.setOnClickListener(null);
    // Clearing the handle lets the check box be released together with the rest of the view
    // hierarchy.
    savePinView = null;
  }
}
