/*
 * Binds the views of an equity buy/sell form into the fields of a BuySellEquityFragment and later
 * clears them. The constructor looks up each view under the given source by resource id, casts it
 * to the field's type and stores it on the target. Three of those views also get click listeners
 * that forward to the fragment. The binder keeps the target and those three views so that unbind
 * can null every field and detach the listeners; after the first unbind, a second call throws.
 */
package com.brabetix.streaming.buysell;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabetix.streaming.buysell.dialog.QuickPriceDialog;
import com.brabetix.streaming.buysell.dialog.QuickVolumeDialog;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.view.BuySellFrameLayout;
import com.brabetix.streaming.view.text.AutofitTextView;
import com.brabetix.streaming.view.text.CustomEditText;

public class BuySellEquityFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled; unbind sets this to null, which marks the binding as
   * cleared.
   */
  private BuySellEquityFragment target;

  /**
   * Held only so unbind can remove the click listener from the save-PIN check box; the two SBL
   * button fields below serve the same purpose.
   */
  private View savePinCheckBoxView;

  private View buttonSblCoverView;

  private View buttonSblShortView;

  /**
   * Every lookup is required. Utils.findRequiredViewAsType throws if the id is absent under source
   * or the view has another type, and puts the quoted field description in the message. The layout
   * must therefore contain every id used here.
   */
  public BuySellEquityFragment_ViewBinding(final BuySellEquityFragment target, View source) {
    this.target = target;

    // Reused for the three views that need both a field and a click listener.
    View view;
    target.conditionBtn = Utils.findRequiredViewAsType(source, R.id.bs_buy_btn_cond, "field 'conditionBtn'", Button.class);
    target.searchBtn = Utils.findRequiredViewAsType(source, R.id.bs_search_stock, "field 'searchBtn'", ImageView.class);
    target.symbolInput = Utils.findRequiredViewAsType(source, R.id.bs_eq_symbol, "field 'symbolInput'", AutoCompleteTextView.class);
    target.volume = Utils.findRequiredViewAsType(source, R.id.bs_eq_volume, "field 'volume'", CustomEditText.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.bs_eq_price, "field 'price'", CustomEditText.class);
    target.pin = Utils.findRequiredViewAsType(source, R.id.pin, "field 'pin'", CustomEditText.class);
    // Found as a plain View first, so the same instance can be cast into the field and also kept
    // for removing the listener.
    view = Utils.findRequiredView(source, R.id.bs_eq_save_pin_check_box, "field 'savePinCheckBox' and method 'onClickSavePin'");
    target.savePinCheckBox = Utils.castView(view, R.id.bs_eq_save_pin_check_box, "field 'savePinCheckBox'", CheckBox.class);
    savePinCheckBoxView = view;
    // ButterKnife's debouncing listener filters out a repeated click that arrives before the
    // previous one has been handled, then calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view through to the fragment's handler.
        target.onClickSavePin(p0);
      }
    });
    target.orderType = Utils.findRequiredViewAsType(source, R.id.order_type, "field 'orderType'", Spinner.class);
    target.iceberg = Utils.findRequiredViewAsType(source, R.id.iceberg, "field 'iceberg'", CustomEditText.class);
    target.validityType = Utils.findRequiredViewAsType(source, R.id.validity_type, "field 'validityType'", Spinner.class);
    target.bidOfferPane = Utils.findRequiredViewAsType(source, R.id.bid_offer_pane, "field 'bidOfferPane'", LinearLayout.class);
    target.symbolTxt = Utils.findRequiredViewAsType(source, R.id.symbol, "field 'symbolTxt'", AutofitTextView.class);
    target.priceTxt = Utils.findRequiredViewAsType(source, R.id.stock_price, "field 'priceTxt'", AutofitTextView.class);
    target.chgTxt = Utils.findRequiredViewAsType(source, R.id.chg, "field 'chgTxt'", AutofitTextView.class);
    target.pChgTxt = Utils.findRequiredViewAsType(source, R.id.p_chg, "field 'pChgTxt'", AutofitTextView.class);
    target.highTxt = Utils.findRequiredViewAsType(source, R.id.high, "field 'highTxt'", AutofitTextView.class);
    target.lowTxt = Utils.findRequiredViewAsType(source, R.id.low, "field 'lowTxt'", AutofitTextView.class);
    target.ceilTxt = Utils.findRequiredViewAsType(source, R.id.ceil, "field 'ceilTxt'", AutofitTextView.class);
    target.floorTxt = Utils.findRequiredViewAsType(source, R.id.floor, "field 'floorTxt'", AutofitTextView.class);
    target.projTxt = Utils.findRequiredViewAsType(source, R.id.proj, "field 'projTxt'", AutofitTextView.class);
    target.avgTxt = Utils.findRequiredViewAsType(source, R.id.avg, "field 'avgTxt'", AutofitTextView.class);
    target.inPortTxt = Utils.findRequiredViewAsType(source, R.id.in_port_vol, "field 'inPortTxt'", AutofitTextView.class);
    target.inPortBtn = Utils.findRequiredViewAsType(source, R.id.fm_buy_vol, "field 'inPortBtn'", LinearLayout.class);
    target.submitBtn = Utils.findRequiredViewAsType(source, R.id.buyBtn, "field 'submitBtn'", Button.class);
    target.clear = Utils.findRequiredViewAsType(source, R.id.clear, "field 'clear'", Button.class);
    target.quickPriceDialog = Utils.findRequiredViewAsType(source, R.id.quick_price_dialog, "field 'quickPriceDialog'", QuickPriceDialog.class);
    target.quickVolDialog = Utils.findRequiredViewAsType(source, R.id.quick_vol_dialog, "field 'quickVolDialog'", QuickVolumeDialog.class);
    target.condSection = Utils.findRequiredViewAsType(source, R.id.bs_buy_cond_section, "field 'condSection'", LinearLayout.class);
    target.scroll = Utils.findRequiredViewAsType(source, R.id.buysell_eq_scroll, "field 'scroll'", ScrollView.class);
    target.outerOuter = Utils.findRequiredViewAsType(source, R.id.outer_outer_layout, "field 'outerOuter'", BuySellFrameLayout.class);
    // highLow1 is bound to tableRow2 and highLow2 to tableRow; the fragment sees the rows under
    // these crossed names.
    target.highLow1 = Utils.findRequiredViewAsType(source, R.id.tableRow2, "field 'highLow1'", TableRow.class);
    target.highLow2 = Utils.findRequiredViewAsType(source, R.id.tableRow, "field 'highLow2'", TableRow.class);
    target.blankArea = Utils.findRequiredViewAsType(source, R.id.blank_area, "field 'blankArea'", LinearLayout.class);
    target.innerScroll = Utils.findRequiredViewAsType(source, R.id.inner_scroll, "field 'innerScroll'", LinearLayout.class);
    target.sellTypeGroupView = Utils.findRequiredViewAsType(source, R.id.sell_type_view, "field 'sellTypeGroupView'", LinearLayout.class);
    // Same pattern as the save-PIN box, but selectCoverShortSBL takes no argument, so the clicked
    // view is not passed on.
    view = Utils.findRequiredView(source, R.id.button_sbl_cover, "field 'button_sbl_cover' and method 'selectCoverShortSBL'");
    target.button_sbl_cover = Utils.castView(view, R.id.button_sbl_cover, "field 'button_sbl_cover'", Button.class);
    buttonSblCoverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectCoverShortSBL();
      }
    });
    // The short-sell button follows the same pattern and calls selectShortSellSBL.
    view = Utils.findRequiredView(source, R.id.button_sbl_short, "field 'button_sbl_short' and method 'selectShortSellSBL'");
    target.button_sbl_short = Utils.castView(view, R.id.button_sbl_short, "field 'button_sbl_short'", Button.class);
    buttonSblShortView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectShortSellSBL();
      }
    });
    target.view_group_sbl = Utils.findRequiredViewAsType(source, R.id.view_group_sbl, "field 'view_group_sbl'", LinearLayout.class);
    target.layout_no_access_sbl = Utils.findRequiredViewAsType(source, R.id.layout_no_access, "field 'layout_no_access_sbl'", RelativeLayout.class);
    target.tvNoTradeSBLMessage = Utils.findRequiredViewAsType(source, R.id.tv_no_trade_sbl, "field 'tvNoTradeSBLMessage'", TextView.class);
    // The five bid price cells b_p_1 to b_p_5 are gathered into one array in that order, so index
    // 0 is level 1. Required lookups throw rather than return null, so the null filter leaves all
    // five entries.
    target.bidPxs = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.b_p_1, "field 'bidPxs'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.b_p_2, "field 'bidPxs'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.b_p_3, "field 'bidPxs'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.b_p_4, "field 'bidPxs'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.b_p_5, "field 'bidPxs'", AutofitTextView.class));
    // The bid quantity cells use the same 1 to 5 order, so bidQtys[i] lines up with bidPxs[i].
    target.bidQtys = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.b_v_1, "field 'bidQtys'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.b_v_2, "field 'bidQtys'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.b_v_3, "field 'bidQtys'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.b_v_4, "field 'bidQtys'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.b_v_5, "field 'bidQtys'", AutofitTextView.class));
    // The offer prices are in the same level order as the bid arrays.
    target.offerPxs = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.o_p_1, "field 'offerPxs'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.o_p_2, "field 'offerPxs'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.o_p_3, "field 'offerPxs'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.o_p_4, "field 'offerPxs'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.o_p_5, "field 'offerPxs'", AutofitTextView.class));
    // offerQtys[i] pairs with offerPxs[i].
    target.offerQtys = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.o_v_1, "field 'offerQtys'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.o_v_2, "field 'offerQtys'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.o_v_3, "field 'offerQtys'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.o_v_4, "field 'offerQtys'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.o_v_5, "field 'offerQtys'", AutofitTextView.class));
  }

  @Override
  public void unbind() {
    // Copied to a local so the fields can still be cleared after this.target is reset.
    BuySellEquityFragment target = this.target;
    // A repeated unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each bound field drops the fragment's references to the views.
    target.conditionBtn = null;
    target.searchBtn = null;
    target.symbolInput = null;
    target.volume = null;
    target.price = null;
    target.pin = null;
    target.savePinCheckBox = null;
    target.orderType = null;
    target.iceberg = null;
    target.validityType = null;
    target.bidOfferPane = null;
    target.symbolTxt = null;
    target.priceTxt = null;
    target.chgTxt = null;
    target.pChgTxt = null;
    target.highTxt = null;
    target.lowTxt = null;
    target.ceilTxt = null;
    target.floorTxt = null;
    target.projTxt = null;
    target.avgTxt = null;
    target.inPortTxt = null;
    target.inPortBtn = null;
    target.submitBtn = null;
    target.clear = null;
    target.quickPriceDialog = null;
    target.quickVolDialog = null;
    target.condSection = null;
    target.scroll = null;
    target.outerOuter = null;
    target.highLow1 = null;
    target.highLow2 = null;
    target.blankArea = null;
    target.innerScroll = null;
    target.sellTypeGroupView = null;
    target.button_sbl_cover = null;
    target.button_sbl_short = null;
    target.view_group_sbl = null;
    target.layout_no_access_sbl = null;
    target.tvNoTradeSBLMessage = null;
    target.bidPxs = null;
    target.bidQtys = null;
    target.offerPxs = null;
    target.offerQtys = null;

    // The listeners are detached through the views held by this binder, so those views no longer
    // call into the fragment.
    savePinCheckBoxView.setOnClickListener(null);
    savePinCheckBoxView = null;
    buttonSblCoverView.setOnClickListener(null);
    buttonSblCoverView = null;
    buttonSblShortView.setOnClickListener(null);
    buttonSblShortView = null;
  }
}
