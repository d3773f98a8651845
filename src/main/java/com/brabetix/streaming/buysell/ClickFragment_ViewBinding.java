/*
 * Connects a ClickFragment instance to the views of an already inflated layout, and later
 * disconnects it. The constructor looks up each view by resource id under the given source view
 * and casts it to the declared widget type. It stores each view in a field of the target and
 * attaches debounced click listeners to the two save-PIN check boxes, which forward to the
 * fragment's handler methods. Twelve numbered rows of price, buy-side and sell-side views are
 * stored once as single fields and again in fifteen twelve-element arrays. unbind reverses all of
 * this and may run only once, after the constructor has completed.
 */
package com.brabetix.streaming.buysell;

import android.view.View;
import android.widget.AutoCompleteTextView;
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

import com.brabetix.streaming.buysell.dialog.QuickVolumeDialog;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.view.StreamingImageView;
import com.brabetix.streaming.view.text.AutofitTextView;
import com.brabetix.streaming.view.text.CustomEditText;

/**
 * Holds the binding state for one fragment and one view tree. It implements Butterknife's
 * Unbinder, so the owner keeps this object after binding and calls unbind when the views go away.
 * The constructor writes straight into the fragment's fields, so every field name used here must
 * exist on ClickFragment with a type that the matching view can be assigned to.
 */
public class ClickFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields this binding fills. unbind sets it back to null, and that null is
   * how a second unbind call is detected and rejected.
   */
  private ClickFragment target;

  /**
   * The same object as target.savePinEquityCheckBox, but typed as View. It is kept here so unbind
   * can still remove its click listener after the fragment's own field has been cleared.
   */
  private View savePinEquityView;

  /**
   * The same object as target.savePinDerivCheckBox, kept for the same reason as savePinEquityView:
   * unbind needs it to detach the listener once the fragment field is null.
   */
  private View savePinDerivView;

  /**
   * Every lookup searches the hierarchy under source, so source must already be inflated and must
   * contain every id used below. Butterknife's required lookups throw IllegalStateException when
   * an id is missing or the view has another type. The constructor therefore either assigns every
   * field or stops partway with only the earlier fields set. target is final because the two
   * anonymous click listeners capture it.
   */
  public ClickFragment_ViewBinding(final ClickFragment target, View source) {
    // Stored first so unbind can reach the fragment. If a later lookup throws, the caller never
    // receives this object, so no unbind can run for a partly filled target.
    this.target = target;

    // Scratch reference used only for the two check boxes that need both a typed field and a click
    // listener. It is reassigned before each use.
    View view;
    // The quoted third argument only feeds the error message. It names the field that failed, so a
    // missing id is easy to trace, and it has no effect on which view is found or how it is cast.
    target.outer = Utils.findRequiredViewAsType(source, R.id.outer_layout, "field 'outer'", FrameLayout.class);
    // The symbol entry box is bound as an AutoCompleteTextView. If the layout declares a plain
    // EditText under this id, the cast check fails here at bind time, not later when the fragment
    // uses the field.
    target.symbolInput = Utils.findRequiredViewAsType(source, R.id.bs_click_stock, "field 'symbolInput'", AutoCompleteTextView.class);
    target.searchStock = Utils.findRequiredViewAsType(source, R.id.bs_search_stock, "field 'searchStock'", StreamingImageView.class);
    // currentPrice and changePrice both use AutofitTextView, the same type as every text cell in
    // the numbered rows below. Replacing the widget type in the layout means changing the class
    // argument here and the field type in the fragment together.
    target.currentPrice = Utils.findRequiredViewAsType(source, R.id.bs_click_current_price, "field 'currentPrice'", AutofitTextView.class);
    target.changePrice = Utils.findRequiredViewAsType(source, R.id.bs_click_change_price, "field 'changePrice'", AutofitTextView.class);
    // Equity order inputs come first: the volume entry as the project's CustomEditText and the PIN
    // entry as a plain EditText. Their derivative counterparts are bound further down with the
    // same two types.
    target.volumeEquity = Utils.findRequiredViewAsType(source, R.id.bs_click_volume, "field 'volumeEquity'", CustomEditText.class);
    target.pinEquity = Utils.findRequiredViewAsType(source, R.id.bs_click_pin, "field 'pinEquity'", EditText.class);
    // Uses findRequiredView, which returns a plain View with no cast, because the same object is
    // needed twice: as a View to carry the listener and as a CheckBox for the field. The
    // description names both the field and onClickSavePinEquity, so a missing id points at both.
    view = Utils.findRequiredView(source, R.id.bs_save_pin_check_box, "field 'savePinEquityCheckBox' and method 'onClickSavePinEquity'");
    // castView checks the view found above against CheckBox and throws with the field name if it
    // is another type. If this check fails, no listener is attached and savePinEquityView stays
    // null.
    target.savePinEquityCheckBox = Utils.castView(view, R.id.bs_save_pin_check_box, "field 'savePinEquityCheckBox'", CheckBox.class);
    // Remembered only for unbind. It has to be saved before the listener is set so that every view
    // holding a listener is also one that unbind can reach.
    savePinEquityView = view;
    // Butterknife's DebouncingOnClickListener drops a click that arrives again before the main
    // thread has had a chance to re-enable clicks, so a quick double tap reaches the handler once.
    // The anonymous class holds a reference to target, so the view keeps the fragment reachable
    // until unbind removes this listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view through unchanged, so onClickSavePinEquity receives the check
        // box itself. The check box has already toggled its state by the time the click is
        // delivered.
        target.onClickSavePinEquity(p0);
      }
    });
    // The remaining equity controls, a refresh button and a mode image, are plain lookups with no
    // listener. Any click handling for them has to be set up by the fragment.
    target.refreshEquityBtn = Utils.findRequiredViewAsType(source, R.id.bs_click_refresh_order_btn, "field 'refreshEquityBtn'", Button.class);
    target.modePushPull = Utils.findRequiredViewAsType(source, R.id.bs_click_eq_modePushPull, "field 'modePushPull'", ImageView.class);
    // The derivative section starts here and mirrors the equity section. It adds a position
    // Spinner that the equity section does not have.
    target.positionDeriv = Utils.findRequiredViewAsType(source, R.id.bs_click_position_spinner_deriv, "field 'positionDeriv'", Spinner.class);
    target.volumeDeriv = Utils.findRequiredViewAsType(source, R.id.bs_click_volume_deriv, "field 'volumeDeriv'", CustomEditText.class);
    target.pinDeriv = Utils.findRequiredViewAsType(source, R.id.bs_click_pin_deriv, "field 'pinDeriv'", EditText.class);
    // Same pattern as the equity save-PIN box at the top, with its own id and handler. Each check
    // box gets its own listener instance, so a click on one never calls the other's method.
    view = Utils.findRequiredView(source, R.id.bs_save_pin_check_box_deriv, "field 'savePinDerivCheckBox' and method 'onClickSavePinDeriv'");
    // Type check for the derivative box; it fails the same way as the equity one if the layout
    // uses another widget.
    target.savePinDerivCheckBox = Utils.castView(view, R.id.bs_save_pin_check_box_deriv, "field 'savePinDerivCheckBox'", CheckBox.class);
    // Saved so unbind can remove this listener; it pairs with savePinEquityView above.
    savePinDerivView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Forwards to onClickSavePinDeriv with the clicked check box as the argument.
        target.onClickSavePinDeriv(p0);
      }
    });
    target.refreshDerivBtn = Utils.findRequiredViewAsType(source, R.id.bs_click_refresh_order_btn_deriv, "field 'refreshDerivBtn'", Button.class);
    // QuickVolumeDialog is found with findRequiredViewAsType, which only accepts View subtypes, so
    // both instances are ordinary views placed in this layout. They are found by id like every
    // other view here.
    target.volPopupEQ = Utils.findRequiredViewAsType(source, R.id.click_quick_vol_eq_dialog, "field 'volPopupEQ'", QuickVolumeDialog.class);
    target.volPopupDV = Utils.findRequiredViewAsType(source, R.id.click_quick_vol_dv_dialog, "field 'volPopupDV'", QuickVolumeDialog.class);
    // The scroll container, the reload progress layout and the order form are bound as plain
    // containers. Their children are looked up directly by id from source rather than through
    // these parents.
    target.clickScroll = Utils.findRequiredViewAsType(source, R.id.bs_click_scrollview, "field 'clickScroll'", ScrollView.class);
    target.clickOrderReload = Utils.findRequiredViewAsType(source, R.id.bs_click_order_reload_progress, "field 'clickOrderReload'", LinearLayout.class);
    // Buy and sell header labels are bound individually; they are not part of any of the per-row
    // arrays.
    target.buyLabel = Utils.findRequiredViewAsType(source, R.id.bs_click_buyLabel, "field 'buyLabel'", AutofitTextView.class);
    target.sellLabel = Utils.findRequiredViewAsType(source, R.id.bs_click_sellLabel, "field 'sellLabel'", AutofitTextView.class);
    target.clickForm = Utils.findRequiredViewAsType(source, R.id.bs_click_form, "field 'clickForm'", LinearLayout.class);
    // Row 1 of twelve. Each row binds twelve views in a fixed order: buy order-count layout and
    // text, buy layout, buy volume and all-volume texts, price layout and text, then the sell side
    // mirrored in reverse. Twelve rows of twelve views give 144 single fields, and each is cleared
    // one by one in unbind.
    target.noOfBuyOrderLayout1 = Utils.findRequiredViewAsType(source, R.id.click_buy_side_no_of_order_layout_1, "field 'noOfBuyOrderLayout1'", LinearLayout.class);
    target.noOfBuyOrderText1 = Utils.findRequiredViewAsType(source, R.id.click_buy_side_no_of_order_text_1, "field 'noOfBuyOrderText1'", AutofitTextView.class);
    target.buySide1 = Utils.findRequiredViewAsType(source, R.id.click_buy_side_layout_1, "field 'buySide1'", LinearLayout.class);
    target.volBuySide1 = Utils.findRequiredViewAsType(source, R.id.click_buy_side_vol_text_1, "field 'volBuySide1'", AutofitTextView.class);
    target.allVolBuySide1 = Utils.findRequiredViewAsType(source, R.id.click_buy_side_allvol_text_1, "field 'allVolBuySide1'", AutofitTextView.class);
    target.priceLayout1 = Utils.findRequiredViewAsType(source, R.id.click_price_layout_1, "field 'priceLayout1'", LinearLayout.class);
    target.priceText1 = Utils.findRequiredViewAsType(source, R.id.click_price_text_1, "field 'priceText1'", AutofitTextView.class);
    target.sellSide1 = Utils.findRequiredViewAsType(source, R.id.click_sell_side_layout_1, "field 'sellSide1'", LinearLayout.class);
    target.volSellSide1 = Utils.findRequiredViewAsType(source, R.id.click_sell_side_vol_text_1, "field 'volSellSide1'", AutofitTextView.class);
    target.allVolSellSide1 = Utils.findRequiredViewAsType(source, R.id.click_sell_side_allvol_text_1, "field 'allVolSellSide1'", AutofitTextView.class);
    target.noOfSellOrderLayout1 = Utils.findRequiredViewAsType(source, R.id.click_sell_side_no_of_order_layout_1, "field 'noOfSellOrderLayout1'", LinearLayout.class);
    target.noOfSellOrderText1 = Utils.findRequiredViewAsType(source, R.id.click_sell_side_no_of_order_text_1, "field 'noOfSellOrderText1'", AutofitTextView.class);
    // Row 2. The ids differ from row 1 only in their numeric suffix. A new row needs matching ids
    // in the layout, fields in the fragment, lookups here, nulling in unbind and an extra element
    // in each array below.
    target.noOfBuyOrderLayout2 = Utils.findRequiredViewAsType(source, R.id.click_buy_side_no_of_order_layout_2, "field 'noOfBuyOrderLayout2'", LinearLayout.class);
    target.noOfBuyOrderText2 = Utils.findRequiredViewAsType(source, R.id.click_buy_side_no_of_order_text_2, "field 'noOfBuyOrderText2'", AutofitTextView.class);
    target.buySide2 = Utils.findRequiredViewAsType(source, R.id.click_buy_side_layout_2, "field 'buySide2'", LinearLayout.class);
    target.volBuySide2 = Utils.findRequiredViewAsType(source, R.id.click_buy_side_vol_text_2, "field 'volBuySide2'", AutofitTextView.class);
    target.allVolBuySide2 = Utils.findRequiredViewAsType(source, R.id.click_buy_side_allvol_text_2, "field 'allVolBuySide2'", AutofitTextView.class);
    target.priceLayout2 = Utils.findRequiredViewAsType(source, R.id.click_price_layout_2, "field 'priceLayout2'", LinearLayout.class);
    target.priceText2 = Utils.findRequiredViewAsType(source, R.id.click_price_text_2, "field 'priceText2'", AutofitTextView.class);
    target.sellSide2 = Utils.findRequiredViewAsType(source, R.id.click_sell_side_layout_2, "field 'sellSide2'", LinearLayout.class);
    target.volSellSide2 = Utils.findRequiredViewAsType(source, R.id.click_sell_side_vol_text_2, "field 'volSellSide2'", AutofitTextView.class);
    target.allVolSellSide2 = Utils.findRequiredViewAsType(source, R.id.click_sell_side_allvol_text_2, "field 'allVolSellSide2'", AutofitTextView.class);
    target.noOfSellOrderLayout2 = Utils.findRequiredViewAsType(source, R.id.click_sell_side_no_of_order_layout_2, "field 'noOfSellOrderLayout2'", LinearLayout.class);
    target.noOfSellOrderText2 = Utils.findRequiredViewAsType(source, R.id.click_sell_side_no_of_order_text_2, "field 'noOfSellOrderText2'", AutofitTextView.class);
    // Row 3. These same views are looked up again below and placed in the arrays at index 2, one
    // less than the row number. priceText3 and priceTextBox[2] therefore refer to one object.
    target.noOfBuyOrderLayout3 = Utils.findRequiredViewAsType(source, R.id.click_buy_side_no_of_order_layout_3, "field 'noOfBuyOrderLayout3'", LinearLayout.class);
    target.noOfBuyOrderText3 = Utils.findRequiredViewAsType(source, R.id.click_buy_side_no_of_order_text_3, "field 'noOfBuyOrderText3'", AutofitTextView.class);
    target.buySide3 = Utils.findRequiredViewAsType(source, R.id.click_buy_side_layout_3, "field 'buySide3'", LinearLayout.class);
    target.volBuySide3 = Utils.findRequiredViewAsType(source, R.id.click_buy_side_vol_text_3, "field 'volBuySide3'", AutofitTextView.class);
    target.allVolBuySide3 = Utils.findRequiredViewAsType(source, R.id.click_buy_side_allvol_text_3, "field 'allVolBuySide3'", AutofitTextView.class);
    target.priceLayout3 = Utils.findRequiredViewAsType(source, R.id.click_price_layout_3, "field 'priceLayout3'", LinearLayout.class);
    target.priceText3 = Utils.findRequiredViewAsType(source, R.id.click_price_text_3, "field 'priceText3'", AutofitTextView.class);
    target.sellSide3 = Utils.findRequiredViewAsType(source, R.id.click_sell_side_layout_3, "field 'sellSide3'", LinearLayout.class);
    target.volSellSide3 = Utils.findRequiredViewAsType(source, R.id.click_sell_side_vol_text_3, "field 'volSellSide3'", AutofitTextView.class);
    target.allVolSellSide3 = Utils.findRequiredViewAsType(source, R.id.click_sell_side_allvol_text_3, "field 'allVolSellSide3'", AutofitTextView.class);
    target.noOfSellOrderLayout3 = Utils.findRequiredViewAsType(source, R.id.click_sell_side_no_of_order_layout_3, "field 'noOfSellOrderLayout3'", LinearLayout.class);
    target.noOfSellOrderText3 = Utils.findRequiredViewAsType(source, R.id.click_sell_side_no_of_order_text_3, "field 'noOfSellOrderText3'", AutofitTextView.class);
    // Row 4, same twelve-view pattern. volBuySide4 is the same view as bidVolTextBox[3], and
    // volSellSide4 is the same as offerVolTextBox[3].
    target.noOfBuyOrderLayout4 = Utils.findRequiredViewAsType(source, R.id.click_buy_side_no_of_order_layout_4, "field 'noOfBuyOrderLayout4'", LinearLayout.class);
    target.noOfBuyOrderText4 = Utils.findRequiredViewAsType(source, R.id.click_buy_side_no_of_order_text_4, "field 'noOfBuyOrderText4'", AutofitTextView.class);
    target.buySide4 = Utils.findRequiredViewAsType(source, R.id.click_buy_side_layout_4, "field 'buySide4'", LinearLayout.class);
    target.volBuySide4 = Utils.findRequiredViewAsType(source, R.id.click_buy_side_vol_text_4, "field 'volBuySide4'", AutofitTextView.class);
    target.allVolBuySide4 = Utils.findRequiredViewAsType(source, R.id.click_buy_side_allvol_text_4, "field 'allVolBuySide4'", AutofitTextView.class);
    target.priceLayout4 = Utils.findRequiredViewAsType(source, R.id.click_price_layout_4, "field 'priceLayout4'", LinearLayout.class);
    target.priceText4 = Utils.findRequiredViewAsType(source, R.id.click_price_text_4, "field 'priceText4'", AutofitTextView.class);
    target.sellSide4 = Utils.findRequiredViewAsType(source, R.id.click_sell_side_layout_4, "field 'sellSide4'", LinearLayout.class);
    target.volSellSide4 = Utils.findRequiredViewAsType(source, R.id.click_sell_side_vol_text_4, "field 'volSellSide4'", AutofitTextView.class);
    target.allVolSellSide4 = Utils.findRequiredViewAsType(source, R.id.click_sell_side_allvol_text_4, "field 'allVolSellSide4'", AutofitTextView.class);
    target.noOfSellOrderLayout4 = Utils.findRequiredViewAsType(source, R.id.click_sell_side_no_of_order_layout_4, "field 'noOfSellOrderLayout4'", LinearLayout.class);
    target.noOfSellOrderText4 = Utils.findRequiredViewAsType(source, R.id.click_sell_side_no_of_order_text_4, "field 'noOfSellOrderText4'", AutofitTextView.class);
    // Row 5. Its buy-side layout buySide5 is also bidVolLayout[4], so a change made through either
    // the field or the array shows on the same widget.
    target.noOfBuyOrderLayout5 = Utils.findRequiredViewAsType(source, R.id.click_buy_side_no_of_order_layout_5, "field 'noOfBuyOrderLayout5'", LinearLayout.class);
    target.noOfBuyOrderText5 = Utils.findRequiredViewAsType(source, R.id.click_buy_side_no_of_order_text_5, "field 'noOfBuyOrderText5'", AutofitTextView.class);
    target.buySide5 = Utils.findRequiredViewAsType(source, R.id.click_buy_side_layout_5, "field 'buySide5'", LinearLayout.class);
    target.volBuySide5 = Utils.findRequiredViewAsType(source, R.id.click_buy_side_vol_text_5, "field 'volBuySide5'", AutofitTextView.class);
    target.allVolBuySide5 = Utils.findRequiredViewAsType(source, R.id.click_buy_side_allvol_text_5, "field 'allVolBuySide5'", AutofitTextView.class);
    target.priceLayout5 = Utils.findRequiredViewAsType(source, R.id.click_price_layout_5, "field 'priceLayout5'", LinearLayout.class);
    target.priceText5 = Utils.findRequiredViewAsType(source, R.id.click_price_text_5, "field 'priceText5'", AutofitTextView.class);
    target.sellSide5 = Utils.findRequiredViewAsType(source, R.id.click_sell_side_layout_5, "field 'sellSide5'", LinearLayout.class);
    target.volSellSide5 = Utils.findRequiredViewAsType(source, R.id.click_sell_side_vol_text_5, "field 'volSellSide5'", AutofitTextView.class);
    target.allVolSellSide5 = Utils.findRequiredViewAsType(source, R.id.click_sell_side_allvol_text_5, "field 'allVolSellSide5'", AutofitTextView.class);
    target.noOfSellOrderLayout5 = Utils.findRequiredViewAsType(source, R.id.click_sell_side_no_of_order_layout_5, "field 'noOfSellOrderLayout5'", LinearLayout.class);
    target.noOfSellOrderText5 = Utils.findRequiredViewAsType(source, R.id.click_sell_side_no_of_order_text_5, "field 'noOfSellOrderText5'", AutofitTextView.class);
    // Row 6. allVolBuySide6 is also bidAllVolTextBox[5], and allVolSellSide6 is also
    // offerAllVolTextBox[5].
    target.noOfBuyOrderLayout6 = Utils.findRequiredViewAsType(source, R.id.click_buy_side_no_of_order_layout_6, "field 'noOfBuyOrderLayout6'", LinearLayout.class);
    target.noOfBuyOrderText6 = Utils.findRequiredViewAsType(source, R.id.click_buy_side_no_of_order_text_6, "field 'noOfBuyOrderText6'", AutofitTextView.class);
    target.buySide6 = Utils.findRequiredViewAsType(source, R.id.click_buy_side_layout_6, "field 'buySide6'", LinearLayout.class);
    target.volBuySide6 = Utils.findRequiredViewAsType(source, R.id.click_buy_side_vol_text_6, "field 'volBuySide6'", AutofitTextView.class);
    target.allVolBuySide6 = Utils.findRequiredViewAsType(source, R.id.click_buy_side_allvol_text_6, "field 'allVolBuySide6'", AutofitTextView.class);
    target.priceLayout6 = Utils.findRequiredViewAsType(source, R.id.click_price_layout_6, "field 'priceLayout6'", LinearLayout.class);
    target.priceText6 = Utils.findRequiredViewAsType(source, R.id.click_price_text_6, "field 'priceText6'", AutofitTextView.class);
    target.sellSide6 = Utils.findRequiredViewAsType(source, R.id.click_sell_side_layout_6, "field 'sellSide6'", LinearLayout.class);
    target.volSellSide6 = Utils.findRequiredViewAsType(source, R.id.click_sell_side_vol_text_6, "field 'volSellSide6'", AutofitTextView.class);
    target.allVolSellSide6 = Utils.findRequiredViewAsType(source, R.id.click_sell_side_allvol_text_6, "field 'allVolSellSide6'", AutofitTextView.class);
    target.noOfSellOrderLayout6 = Utils.findRequiredViewAsType(source, R.id.click_sell_side_no_of_order_layout_6, "field 'noOfSellOrderLayout6'", LinearLayout.class);
    target.noOfSellOrderText6 = Utils.findRequiredViewAsType(source, R.id.click_sell_side_no_of_order_text_6, "field 'noOfSellOrderText6'", AutofitTextView.class);
    // Row 7. noOfBuyOrderText7 is also noOfBidTextBox[6], and noOfSellOrderLayout7 is also
    // noOfOfferLayout[6].
    target.noOfBuyOrderLayout7 = Utils.findRequiredViewAsType(source, R.id.click_buy_side_no_of_order_layout_7, "field 'noOfBuyOrderLayout7'", LinearLayout.class);
    target.noOfBuyOrderText7 = Utils.findRequiredViewAsType(source, R.id.click_buy_side_no_of_order_text_7, "field 'noOfBuyOrderText7'", AutofitTextView.class);
    target.buySide7 = Utils.findRequiredViewAsType(source, R.id.click_buy_side_layout_7, "field 'buySide7'", LinearLayout.class);
    target.volBuySide7 = Utils.findRequiredViewAsType(source, R.id.click_buy_side_vol_text_7, "field 'volBuySide7'", AutofitTextView.class);
    target.allVolBuySide7 = Utils.findRequiredViewAsType(source, R.id.click_buy_side_allvol_text_7, "field 'allVolBuySide7'", AutofitTextView.class);
    target.priceLayout7 = Utils.findRequiredViewAsType(source, R.id.click_price_layout_7, "field 'priceLayout7'", LinearLayout.class);
    target.priceText7 = Utils.findRequiredViewAsType(source, R.id.click_price_text_7, "field 'priceText7'", AutofitTextView.class);
    target.sellSide7 = Utils.findRequiredViewAsType(source, R.id.click_sell_side_layout_7, "field 'sellSide7'", LinearLayout.class);
    target.volSellSide7 = Utils.findRequiredViewAsType(source, R.id.click_sell_side_vol_text_7, "field 'volSellSide7'", AutofitTextView.class);
    target.allVolSellSide7 = Utils.findRequiredViewAsType(source, R.id.click_sell_side_allvol_text_7, "field 'allVolSellSide7'", AutofitTextView.class);
    target.noOfSellOrderLayout7 = Utils.findRequiredViewAsType(source, R.id.click_sell_side_no_of_order_layout_7, "field 'noOfSellOrderLayout7'", LinearLayout.class);
    target.noOfSellOrderText7 = Utils.findRequiredViewAsType(source, R.id.click_sell_side_no_of_order_text_7, "field 'noOfSellOrderText7'", AutofitTextView.class);
    // Row 8. Buy-side cells come before the price cell and sell-side cells after it, the same as
    // in every other row. The arrays keep buy and sell views apart rather than following this
    // order.
    target.noOfBuyOrderLayout8 = Utils.findRequiredViewAsType(source, R.id.click_buy_side_no_of_order_layout_8, "field 'noOfBuyOrderLayout8'", LinearLayout.class);
    target.noOfBuyOrderText8 = Utils.findRequiredViewAsType(source, R.id.click_buy_side_no_of_order_text_8, "field 'noOfBuyOrderText8'", AutofitTextView.class);
    target.buySide8 = Utils.findRequiredViewAsType(source, R.id.click_buy_side_layout_8, "field 'buySide8'", LinearLayout.class);
    target.volBuySide8 = Utils.findRequiredViewAsType(source, R.id.click_buy_side_vol_text_8, "field 'volBuySide8'", AutofitTextView.class);
    target.allVolBuySide8 = Utils.findRequiredViewAsType(source, R.id.click_buy_side_allvol_text_8, "field 'allVolBuySide8'", AutofitTextView.class);
    target.priceLayout8 = Utils.findRequiredViewAsType(source, R.id.click_price_layout_8, "field 'priceLayout8'", LinearLayout.class);
    target.priceText8 = Utils.findRequiredViewAsType(source, R.id.click_price_text_8, "field 'priceText8'", AutofitTextView.class);
    target.sellSide8 = Utils.findRequiredViewAsType(source, R.id.click_sell_side_layout_8, "field 'sellSide8'", LinearLayout.class);
    target.volSellSide8 = Utils.findRequiredViewAsType(source, R.id.click_sell_side_vol_text_8, "field 'volSellSide8'", AutofitTextView.class);
    target.allVolSellSide8 = Utils.findRequiredViewAsType(source, R.id.click_sell_side_allvol_text_8, "field 'allVolSellSide8'", AutofitTextView.class);
    target.noOfSellOrderLayout8 = Utils.findRequiredViewAsType(source, R.id.click_sell_side_no_of_order_layout_8, "field 'noOfSellOrderLayout8'", LinearLayout.class);
    target.noOfSellOrderText8 = Utils.findRequiredViewAsType(source, R.id.click_sell_side_no_of_order_text_8, "field 'noOfSellOrderText8'", AutofitTextView.class);
    // Row 9. priceLayout9 has no array copy: priceText views are collected into priceTextBox, but
    // the price layouts are only bound as single fields.
    target.noOfBuyOrderLayout9 = Utils.findRequiredViewAsType(source, R.id.click_buy_side_no_of_order_layout_9, "field 'noOfBuyOrderLayout9'", LinearLayout.class);
    target.noOfBuyOrderText9 = Utils.findRequiredViewAsType(source, R.id.click_buy_side_no_of_order_text_9, "field 'noOfBuyOrderText9'", AutofitTextView.class);
    target.buySide9 = Utils.findRequiredViewAsType(source, R.id.click_buy_side_layout_9, "field 'buySide9'", LinearLayout.class);
    target.volBuySide9 = Utils.findRequiredViewAsType(source, R.id.click_buy_side_vol_text_9, "field 'volBuySide9'", AutofitTextView.class);
    target.allVolBuySide9 = Utils.findRequiredViewAsType(source, R.id.click_buy_side_allvol_text_9, "field 'allVolBuySide9'", AutofitTextView.class);
    target.priceLayout9 = Utils.findRequiredViewAsType(source, R.id.click_price_layout_9, "field 'priceLayout9'", LinearLayout.class);
    target.priceText9 = Utils.findRequiredViewAsType(source, R.id.click_price_text_9, "field 'priceText9'", AutofitTextView.class);
    target.sellSide9 = Utils.findRequiredViewAsType(source, R.id.click_sell_side_layout_9, "field 'sellSide9'", LinearLayout.class);
    target.volSellSide9 = Utils.findRequiredViewAsType(source, R.id.click_sell_side_vol_text_9, "field 'volSellSide9'", AutofitTextView.class);
    target.allVolSellSide9 = Utils.findRequiredViewAsType(source, R.id.click_sell_side_allvol_text_9, "field 'allVolSellSide9'", AutofitTextView.class);
    target.noOfSellOrderLayout9 = Utils.findRequiredViewAsType(source, R.id.click_sell_side_no_of_order_layout_9, "field 'noOfSellOrderLayout9'", LinearLayout.class);
    target.noOfSellOrderText9 = Utils.findRequiredViewAsType(source, R.id.click_sell_side_no_of_order_text_9, "field 'noOfSellOrderText9'", AutofitTextView.class);
    // Row 10. Two-digit suffixes follow the same naming scheme, so click_price_text_10 maps to
    // priceText10 and to priceTextBox[9].
    target.noOfBuyOrderLayout10 = Utils.findRequiredViewAsType(source, R.id.click_buy_side_no_of_order_layout_10, "field 'noOfBuyOrderLayout10'", LinearLayout.class);
    target.noOfBuyOrderText10 = Utils.findRequiredViewAsType(source, R.id.click_buy_side_no_of_order_text_10, "field 'noOfBuyOrderText10'", AutofitTextView.class);
    target.buySide10 = Utils.findRequiredViewAsType(source, R.id.click_buy_side_layout_10, "field 'buySide10'", LinearLayout.class);
    target.volBuySide10 = Utils.findRequiredViewAsType(source, R.id.click_buy_side_vol_text_10, "field 'volBuySide10'", AutofitTextView.class);
    target.allVolBuySide10 = Utils.findRequiredViewAsType(source, R.id.click_buy_side_allvol_text_10, "field 'allVolBuySide10'", AutofitTextView.class);
    target.priceLayout10 = Utils.findRequiredViewAsType(source, R.id.click_price_layout_10, "field 'priceLayout10'", LinearLayout.class);
    target.priceText10 = Utils.findRequiredViewAsType(source, R.id.click_price_text_10, "field 'priceText10'", AutofitTextView.class);
    target.sellSide10 = Utils.findRequiredViewAsType(source, R.id.click_sell_side_layout_10, "field 'sellSide10'", LinearLayout.class);
    target.volSellSide10 = Utils.findRequiredViewAsType(source, R.id.click_sell_side_vol_text_10, "field 'volSellSide10'", AutofitTextView.class);
    target.allVolSellSide10 = Utils.findRequiredViewAsType(source, R.id.click_sell_side_allvol_text_10, "field 'allVolSellSide10'", AutofitTextView.class);
    target.noOfSellOrderLayout10 = Utils.findRequiredViewAsType(source, R.id.click_sell_side_no_of_order_layout_10, "field 'noOfSellOrderLayout10'", LinearLayout.class);
    target.noOfSellOrderText10 = Utils.findRequiredViewAsType(source, R.id.click_sell_side_no_of_order_text_10, "field 'noOfSellOrderText10'", AutofitTextView.class);
    // Row 11. sellSide11 is also offerVolLayout[10], and noOfSellOrderText11 is also
    // noOfOfferTextBox[10].
    target.noOfBuyOrderLayout11 = Utils.findRequiredViewAsType(source, R.id.click_buy_side_no_of_order_layout_11, "field 'noOfBuyOrderLayout11'", LinearLayout.class);
    target.noOfBuyOrderText11 = Utils.findRequiredViewAsType(source, R.id.click_buy_side_no_of_order_text_11, "field 'noOfBuyOrderText11'", AutofitTextView.class);
    target.buySide11 = Utils.findRequiredViewAsType(source, R.id.click_buy_side_layout_11, "field 'buySide11'", LinearLayout.class);
    target.volBuySide11 = Utils.findRequiredViewAsType(source, R.id.click_buy_side_vol_text_11, "field 'volBuySide11'", AutofitTextView.class);
    target.allVolBuySide11 = Utils.findRequiredViewAsType(source, R.id.click_buy_side_allvol_text_11, "field 'allVolBuySide11'", AutofitTextView.class);
    target.priceLayout11 = Utils.findRequiredViewAsType(source, R.id.click_price_layout_11, "field 'priceLayout11'", LinearLayout.class);
    target.priceText11 = Utils.findRequiredViewAsType(source, R.id.click_price_text_11, "field 'priceText11'", AutofitTextView.class);
    target.sellSide11 = Utils.findRequiredViewAsType(source, R.id.click_sell_side_layout_11, "field 'sellSide11'", LinearLayout.class);
    target.volSellSide11 = Utils.findRequiredViewAsType(source, R.id.click_sell_side_vol_text_11, "field 'volSellSide11'", AutofitTextView.class);
    target.allVolSellSide11 = Utils.findRequiredViewAsType(source, R.id.click_sell_side_allvol_text_11, "field 'allVolSellSide11'", AutofitTextView.class);
    target.noOfSellOrderLayout11 = Utils.findRequiredViewAsType(source, R.id.click_sell_side_no_of_order_layout_11, "field 'noOfSellOrderLayout11'", LinearLayout.class);
    target.noOfSellOrderText11 = Utils.findRequiredViewAsType(source, R.id.click_sell_side_no_of_order_text_11, "field 'noOfSellOrderText11'", AutofitTextView.class);
    // Row 12, the last row. Its views fill index 11, the final slot of every twelve-element array
    // below.
    target.noOfBuyOrderLayout12 = Utils.findRequiredViewAsType(source, R.id.click_buy_side_no_of_order_layout_12, "field 'noOfBuyOrderLayout12'", LinearLayout.class);
    target.noOfBuyOrderText12 = Utils.findRequiredViewAsType(source, R.id.click_buy_side_no_of_order_text_12, "field 'noOfBuyOrderText12'", AutofitTextView.class);
    target.buySide12 = Utils.findRequiredViewAsType(source, R.id.click_buy_side_layout_12, "field 'buySide12'", LinearLayout.class);
    target.volBuySide12 = Utils.findRequiredViewAsType(source, R.id.click_buy_side_vol_text_12, "field 'volBuySide12'", AutofitTextView.class);
    target.allVolBuySide12 = Utils.findRequiredViewAsType(source, R.id.click_buy_side_allvol_text_12, "field 'allVolBuySide12'", AutofitTextView.class);
    target.priceLayout12 = Utils.findRequiredViewAsType(source, R.id.click_price_layout_12, "field 'priceLayout12'", LinearLayout.class);
    target.priceText12 = Utils.findRequiredViewAsType(source, R.id.click_price_text_12, "field 'priceText12'", AutofitTextView.class);
    target.sellSide12 = Utils.findRequiredViewAsType(source, R.id.click_sell_side_layout_12, "field 'sellSide12'", LinearLayout.class);
    target.volSellSide12 = Utils.findRequiredViewAsType(source, R.id.click_sell_side_vol_text_12, "field 'volSellSide12'", AutofitTextView.class);
    target.allVolSellSide12 = Utils.findRequiredViewAsType(source, R.id.click_sell_side_allvol_text_12, "field 'allVolSellSide12'", AutofitTextView.class);
    target.noOfSellOrderLayout12 = Utils.findRequiredViewAsType(source, R.id.click_sell_side_no_of_order_layout_12, "field 'noOfSellOrderLayout12'", LinearLayout.class);
    target.noOfSellOrderText12 = Utils.findRequiredViewAsType(source, R.id.click_sell_side_no_of_order_text_12, "field 'noOfSellOrderText12'", AutofitTextView.class);
    // Right and left trash areas, each bound as a container layout plus an icon. They have no
    // numbered copies and are not part of any array.
    target.rightTrash = Utils.findRequiredViewAsType(source, R.id.bs_click_trash_right, "field 'rightTrash'", LinearLayout.class);
    target.rightTrashIcon = Utils.findRequiredViewAsType(source, R.id.bs_click_icon_trash_right, "field 'rightTrashIcon'", ImageView.class);
    target.leftTrash = Utils.findRequiredViewAsType(source, R.id.bs_click_trash_left, "field 'leftTrash'", LinearLayout.class);
    target.leftTrashIcon = Utils.findRequiredViewAsType(source, R.id.bs_click_icon_trash_left, "field 'leftTrashIcon'", ImageView.class);
    // Looks up the twelve price texts again and packs them into an array. Index i holds the view
    // with suffix i + 1, for example index 0 is priceText1 and index 11 is priceText12.
    // arrayFilteringNull drops null entries, but required lookups throw rather than return null,
    // so the array always has exactly twelve elements.
    target.priceTextBox = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.click_price_text_1, "field 'priceTextBox'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.click_price_text_2, "field 'priceTextBox'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.click_price_text_3, "field 'priceTextBox'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.click_price_text_4, "field 'priceTextBox'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.click_price_text_5, "field 'priceTextBox'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.click_price_text_6, "field 'priceTextBox'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.click_price_text_7, "field 'priceTextBox'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.click_price_text_8, "field 'priceTextBox'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.click_price_text_9, "field 'priceTextBox'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.click_price_text_10, "field 'priceTextBox'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.click_price_text_11, "field 'priceTextBox'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.click_price_text_12, "field 'priceTextBox'", AutofitTextView.class));
    // Buy-side all-volume texts for rows 1 to 12, in row order. Code that loops over this array
    // and priceTextBox with the same index reads the buy all-volume and the price of the same row.
    target.bidAllVolTextBox = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.click_buy_side_allvol_text_1, "field 'bidAllVolTextBox'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.click_buy_side_allvol_text_2, "field 'bidAllVolTextBox'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.click_buy_side_allvol_text_3, "field 'bidAllVolTextBox'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.click_buy_side_allvol_text_4, "field 'bidAllVolTextBox'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.click_buy_side_allvol_text_5, "field 'bidAllVolTextBox'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.click_buy_side_allvol_text_6, "field 'bidAllVolTextBox'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.click_buy_side_allvol_text_7, "field 'bidAllVolTextBox'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.click_buy_side_allvol_text_8, "field 'bidAllVolTextBox'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.click_buy_side_allvol_text_9, "field 'bidAllVolTextBox'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.click_buy_side_allvol_text_10, "field 'bidAllVolTextBox'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.click_buy_side_allvol_text_11, "field 'bidAllVolTextBox'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.click_buy_side_allvol_text_12, "field 'bidAllVolTextBox'", AutofitTextView.class));
    // Sell-side all-volume texts, indexed the same way as bidAllVolTextBox, so index k on both
    // arrays refers to row k + 1.
    target.offerAllVolTextBox = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.click_sell_side_allvol_text_1, "field 'offerAllVolTextBox'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.click_sell_side_allvol_text_2, "field 'offerAllVolTextBox'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.click_sell_side_allvol_text_3, "field 'offerAllVolTextBox'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.click_sell_side_allvol_text_4, "field 'offerAllVolTextBox'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.click_sell_side_allvol_text_5, "field 'offerAllVolTextBox'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.click_sell_side_allvol_text_6, "field 'offerAllVolTextBox'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.click_sell_side_allvol_text_7, "field 'offerAllVolTextBox'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.click_sell_side_allvol_text_8, "field 'offerAllVolTextBox'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.click_sell_side_allvol_text_9, "field 'offerAllVolTextBox'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.click_sell_side_allvol_text_10, "field 'offerAllVolTextBox'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.click_sell_side_allvol_text_11, "field 'offerAllVolTextBox'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.click_sell_side_allvol_text_12, "field 'offerAllVolTextBox'", AutofitTextView.class));
    // Buy-side volume texts. These are the same views as volBuySide1 through volBuySide12, so
    // writing to bidVolTextBox[0] also changes volBuySide1.
    target.bidVolTextBox = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.click_buy_side_vol_text_1, "field 'bidVolTextBox'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.click_buy_side_vol_text_2, "field 'bidVolTextBox'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.click_buy_side_vol_text_3, "field 'bidVolTextBox'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.click_buy_side_vol_text_4, "field 'bidVolTextBox'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.click_buy_side_vol_text_5, "field 'bidVolTextBox'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.click_buy_side_vol_text_6, "field 'bidVolTextBox'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.click_buy_side_vol_text_7, "field 'bidVolTextBox'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.click_buy_side_vol_text_8, "field 'bidVolTextBox'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.click_buy_side_vol_text_9, "field 'bidVolTextBox'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.click_buy_side_vol_text_10, "field 'bidVolTextBox'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.click_buy_side_vol_text_11, "field 'bidVolTextBox'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.click_buy_side_vol_text_12, "field 'bidVolTextBox'", AutofitTextView.class));
    // Sell-side volume texts, the counterparts of volSellSide1 through volSellSide12, at indices 0
    // through 11.
    target.offerVolTextBox = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.click_sell_side_vol_text_1, "field 'offerVolTextBox'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.click_sell_side_vol_text_2, "field 'offerVolTextBox'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.click_sell_side_vol_text_3, "field 'offerVolTextBox'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.click_sell_side_vol_text_4, "field 'offerVolTextBox'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.click_sell_side_vol_text_5, "field 'offerVolTextBox'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.click_sell_side_vol_text_6, "field 'offerVolTextBox'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.click_sell_side_vol_text_7, "field 'offerVolTextBox'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.click_sell_side_vol_text_8, "field 'offerVolTextBox'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.click_sell_side_vol_text_9, "field 'offerVolTextBox'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.click_sell_side_vol_text_10, "field 'offerVolTextBox'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.click_sell_side_vol_text_11, "field 'offerVolTextBox'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.click_sell_side_vol_text_12, "field 'offerVolTextBox'", AutofitTextView.class));
    // Buy-side order-count texts, the same views as noOfBuyOrderText1 through noOfBuyOrderText12.
    target.noOfBidTextBox = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.click_buy_side_no_of_order_text_1, "field 'noOfBidTextBox'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.click_buy_side_no_of_order_text_2, "field 'noOfBidTextBox'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.click_buy_side_no_of_order_text_3, "field 'noOfBidTextBox'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.click_buy_side_no_of_order_text_4, "field 'noOfBidTextBox'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.click_buy_side_no_of_order_text_5, "field 'noOfBidTextBox'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.click_buy_side_no_of_order_text_6, "field 'noOfBidTextBox'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.click_buy_side_no_of_order_text_7, "field 'noOfBidTextBox'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.click_buy_side_no_of_order_text_8, "field 'noOfBidTextBox'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.click_buy_side_no_of_order_text_9, "field 'noOfBidTextBox'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.click_buy_side_no_of_order_text_10, "field 'noOfBidTextBox'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.click_buy_side_no_of_order_text_11, "field 'noOfBidTextBox'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.click_buy_side_no_of_order_text_12, "field 'noOfBidTextBox'", AutofitTextView.class));
    // Sell-side order-count texts, matching noOfSellOrderText1 through noOfSellOrderText12 by
    // index plus one.
    target.noOfOfferTextBox = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.click_sell_side_no_of_order_text_1, "field 'noOfOfferTextBox'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.click_sell_side_no_of_order_text_2, "field 'noOfOfferTextBox'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.click_sell_side_no_of_order_text_3, "field 'noOfOfferTextBox'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.click_sell_side_no_of_order_text_4, "field 'noOfOfferTextBox'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.click_sell_side_no_of_order_text_5, "field 'noOfOfferTextBox'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.click_sell_side_no_of_order_text_6, "field 'noOfOfferTextBox'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.click_sell_side_no_of_order_text_7, "field 'noOfOfferTextBox'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.click_sell_side_no_of_order_text_8, "field 'noOfOfferTextBox'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.click_sell_side_no_of_order_text_9, "field 'noOfOfferTextBox'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.click_sell_side_no_of_order_text_10, "field 'noOfOfferTextBox'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.click_sell_side_no_of_order_text_11, "field 'noOfOfferTextBox'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.click_sell_side_no_of_order_text_12, "field 'noOfOfferTextBox'", AutofitTextView.class));
    // Buy-side order-count layouts, the containers around the texts in noOfBidTextBox. The two
    // arrays use the same index for the same row.
    target.noOfBidLayout = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.click_buy_side_no_of_order_layout_1, "field 'noOfBidLayout'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.click_buy_side_no_of_order_layout_2, "field 'noOfBidLayout'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.click_buy_side_no_of_order_layout_3, "field 'noOfBidLayout'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.click_buy_side_no_of_order_layout_4, "field 'noOfBidLayout'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.click_buy_side_no_of_order_layout_5, "field 'noOfBidLayout'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.click_buy_side_no_of_order_layout_6, "field 'noOfBidLayout'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.click_buy_side_no_of_order_layout_7, "field 'noOfBidLayout'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.click_buy_side_no_of_order_layout_8, "field 'noOfBidLayout'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.click_buy_side_no_of_order_layout_9, "field 'noOfBidLayout'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.click_buy_side_no_of_order_layout_10, "field 'noOfBidLayout'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.click_buy_side_no_of_order_layout_11, "field 'noOfBidLayout'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.click_buy_side_no_of_order_layout_12, "field 'noOfBidLayout'", LinearLayout.class));
    // Sell-side order-count layouts, paired by index with noOfOfferTextBox.
    target.noOfOfferLayout = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.click_sell_side_no_of_order_layout_1, "field 'noOfOfferLayout'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.click_sell_side_no_of_order_layout_2, "field 'noOfOfferLayout'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.click_sell_side_no_of_order_layout_3, "field 'noOfOfferLayout'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.click_sell_side_no_of_order_layout_4, "field 'noOfOfferLayout'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.click_sell_side_no_of_order_layout_5, "field 'noOfOfferLayout'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.click_sell_side_no_of_order_layout_6, "field 'noOfOfferLayout'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.click_sell_side_no_of_order_layout_7, "field 'noOfOfferLayout'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.click_sell_side_no_of_order_layout_8, "field 'noOfOfferLayout'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.click_sell_side_no_of_order_layout_9, "field 'noOfOfferLayout'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.click_sell_side_no_of_order_layout_10, "field 'noOfOfferLayout'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.click_sell_side_no_of_order_layout_11, "field 'noOfOfferLayout'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.click_sell_side_no_of_order_layout_12, "field 'noOfOfferLayout'", LinearLayout.class));
    // Buy-side row layouts, the same views as buySide1 through buySide12.
    target.bidVolLayout = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.click_buy_side_layout_1, "field 'bidVolLayout'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.click_buy_side_layout_2, "field 'bidVolLayout'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.click_buy_side_layout_3, "field 'bidVolLayout'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.click_buy_side_layout_4, "field 'bidVolLayout'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.click_buy_side_layout_5, "field 'bidVolLayout'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.click_buy_side_layout_6, "field 'bidVolLayout'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.click_buy_side_layout_7, "field 'bidVolLayout'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.click_buy_side_layout_8, "field 'bidVolLayout'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.click_buy_side_layout_9, "field 'bidVolLayout'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.click_buy_side_layout_10, "field 'bidVolLayout'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.click_buy_side_layout_11, "field 'bidVolLayout'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.click_buy_side_layout_12, "field 'bidVolLayout'", LinearLayout.class));
    // Sell-side row layouts, the same views as sellSide1 through sellSide12.
    target.offerVolLayout = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.click_sell_side_layout_1, "field 'offerVolLayout'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.click_sell_side_layout_2, "field 'offerVolLayout'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.click_sell_side_layout_3, "field 'offerVolLayout'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.click_sell_side_layout_4, "field 'offerVolLayout'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.click_sell_side_layout_5, "field 'offerVolLayout'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.click_sell_side_layout_6, "field 'offerVolLayout'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.click_sell_side_layout_7, "field 'offerVolLayout'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.click_sell_side_layout_8, "field 'offerVolLayout'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.click_sell_side_layout_9, "field 'offerVolLayout'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.click_sell_side_layout_10, "field 'offerVolLayout'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.click_sell_side_layout_11, "field 'offerVolLayout'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.click_sell_side_layout_12, "field 'offerVolLayout'", LinearLayout.class));
    // The upper layouts are bound only through this array and have no single numbered fields. The
    // layout must still contain all twelve click_buy_side_upper_layout ids, or binding throws here
    // after every earlier field has been set.
    target.bidVolUpperLayout = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.click_buy_side_upper_layout_1, "field 'bidVolUpperLayout'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.click_buy_side_upper_layout_2, "field 'bidVolUpperLayout'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.click_buy_side_upper_layout_3, "field 'bidVolUpperLayout'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.click_buy_side_upper_layout_4, "field 'bidVolUpperLayout'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.click_buy_side_upper_layout_5, "field 'bidVolUpperLayout'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.click_buy_side_upper_layout_6, "field 'bidVolUpperLayout'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.click_buy_side_upper_layout_7, "field 'bidVolUpperLayout'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.click_buy_side_upper_layout_8, "field 'bidVolUpperLayout'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.click_buy_side_upper_layout_9, "field 'bidVolUpperLayout'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.click_buy_side_upper_layout_10, "field 'bidVolUpperLayout'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.click_buy_side_upper_layout_11, "field 'bidVolUpperLayout'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.click_buy_side_upper_layout_12, "field 'bidVolUpperLayout'", LinearLayout.class));
    // Sell-side upper layouts, also reachable only through this array and indexed by row number
    // minus one.
    target.offerVolUpperLayout = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.click_sell_side_upper_layout_1, "field 'offerVolUpperLayout'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.click_sell_side_upper_layout_2, "field 'offerVolUpperLayout'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.click_sell_side_upper_layout_3, "field 'offerVolUpperLayout'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.click_sell_side_upper_layout_4, "field 'offerVolUpperLayout'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.click_sell_side_upper_layout_5, "field 'offerVolUpperLayout'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.click_sell_side_upper_layout_6, "field 'offerVolUpperLayout'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.click_sell_side_upper_layout_7, "field 'offerVolUpperLayout'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.click_sell_side_upper_layout_8, "field 'offerVolUpperLayout'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.click_sell_side_upper_layout_9, "field 'offerVolUpperLayout'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.click_sell_side_upper_layout_10, "field 'offerVolUpperLayout'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.click_sell_side_upper_layout_11, "field 'offerVolUpperLayout'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.click_sell_side_upper_layout_12, "field 'offerVolUpperLayout'", LinearLayout.class));
    // Buy-side upper volume texts, reachable only through this array. Index k sits on the same row
    // as bidVolTextBox[k].
    target.bidVolUpperTextBox = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.click_buy_side_upper_vol_text_1, "field 'bidVolUpperTextBox'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.click_buy_side_upper_vol_text_2, "field 'bidVolUpperTextBox'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.click_buy_side_upper_vol_text_3, "field 'bidVolUpperTextBox'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.click_buy_side_upper_vol_text_4, "field 'bidVolUpperTextBox'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.click_buy_side_upper_vol_text_5, "field 'bidVolUpperTextBox'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.click_buy_side_upper_vol_text_6, "field 'bidVolUpperTextBox'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.click_buy_side_upper_vol_text_7, "field 'bidVolUpperTextBox'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.click_buy_side_upper_vol_text_8, "field 'bidVolUpperTextBox'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.click_buy_side_upper_vol_text_9, "field 'bidVolUpperTextBox'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.click_buy_side_upper_vol_text_10, "field 'bidVolUpperTextBox'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.click_buy_side_upper_vol_text_11, "field 'bidVolUpperTextBox'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.click_buy_side_upper_vol_text_12, "field 'bidVolUpperTextBox'", AutofitTextView.class));
    // Sell-side upper volume texts, the last lookup. If this one throws, every other field on the
    // target is already assigned, but the caller receives no binding to unbind.
    target.offerVolUpperTextBox = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.click_sell_side_upper_vol_text_1, "field 'offerVolUpperTextBox'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.click_sell_side_upper_vol_text_2, "field 'offerVolUpperTextBox'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.click_sell_side_upper_vol_text_3, "field 'offerVolUpperTextBox'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.click_sell_side_upper_vol_text_4, "field 'offerVolUpperTextBox'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.click_sell_side_upper_vol_text_5, "field 'offerVolUpperTextBox'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.click_sell_side_upper_vol_text_6, "field 'offerVolUpperTextBox'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.click_sell_side_upper_vol_text_7, "field 'offerVolUpperTextBox'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.click_sell_side_upper_vol_text_8, "field 'offerVolUpperTextBox'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.click_sell_side_upper_vol_text_9, "field 'offerVolUpperTextBox'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.click_sell_side_upper_vol_text_10, "field 'offerVolUpperTextBox'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.click_sell_side_upper_vol_text_11, "field 'offerVolUpperTextBox'", AutofitTextView.class), Utils.findRequiredViewAsType(source, R.id.click_sell_side_upper_vol_text_12, "field 'offerVolUpperTextBox'", AutofitTextView.class));
  }

  /**
   * Must be called at most once, after the constructor has completed. It clears the fragment's
   * references to the views and detaches the two listeners, but it does not change the views or
   * their state.
   */
  @Override
  public void unbind() {
    // Copied to a local first because the field is nulled on the next lines. The rest of the
    // method works through this local.
    ClickFragment target = this.target;
    // A second call finds target already null and throws before touching anything, so fields are
    // never cleared twice and a missing listener view is never dereferenced.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled. Once the check above passes, this binding counts as
    // spent even if a later step were to fail.
    this.target = null;

    // From here on every field set in the constructor is set back to null in the same order.
    // Fragment code that reads any of these fields after unbind gets null and must check for it.
    target.outer = null;
    target.symbolInput = null;
    target.searchStock = null;
    target.currentPrice = null;
    target.changePrice = null;
    target.volumeEquity = null;
    target.pinEquity = null;
    // Only the fragment's CheckBox field is cleared here. The listener stays on the view until it
    // is removed through savePinEquityView below.
    target.savePinEquityCheckBox = null;
    target.refreshEquityBtn = null;
    target.modePushPull = null;
    target.positionDeriv = null;
    target.volumeDeriv = null;
    target.pinDeriv = null;
    // Clearing this field likewise leaves the derivative listener in place; savePinDerivView
    // removes it at the end.
    target.savePinDerivCheckBox = null;
    target.refreshDerivBtn = null;
    target.volPopupEQ = null;
    target.volPopupDV = null;
    target.clickScroll = null;
    target.clickOrderReload = null;
    target.buyLabel = null;
    target.sellLabel = null;
    target.clickForm = null;
    // The 144 row fields are cleared row by row, twelve per row, mirroring the order in which the
    // constructor assigned them.
    target.noOfBuyOrderLayout1 = null;
    target.noOfBuyOrderText1 = null;
    target.buySide1 = null;
    target.volBuySide1 = null;
    target.allVolBuySide1 = null;
    target.priceLayout1 = null;
    target.priceText1 = null;
    target.sellSide1 = null;
    target.volSellSide1 = null;
    target.allVolSellSide1 = null;
    target.noOfSellOrderLayout1 = null;
    target.noOfSellOrderText1 = null;
    target.noOfBuyOrderLayout2 = null;
    target.noOfBuyOrderText2 = null;
    target.buySide2 = null;
    target.volBuySide2 = null;
    target.allVolBuySide2 = null;
    target.priceLayout2 = null;
    target.priceText2 = null;
    target.sellSide2 = null;
    target.volSellSide2 = null;
    target.allVolSellSide2 = null;
    target.noOfSellOrderLayout2 = null;
    target.noOfSellOrderText2 = null;
    target.noOfBuyOrderLayout3 = null;
    target.noOfBuyOrderText3 = null;
    target.buySide3 = null;
    target.volBuySide3 = null;
    target.allVolBuySide3 = null;
    target.priceLayout3 = null;
    target.priceText3 = null;
    target.sellSide3 = null;
    target.volSellSide3 = null;
    target.allVolSellSide3 = null;
    target.noOfSellOrderLayout3 = null;
    target.noOfSellOrderText3 = null;
    target.noOfBuyOrderLayout4 = null;
    target.noOfBuyOrderText4 = null;
    target.buySide4 = null;
    target.volBuySide4 = null;
    target.allVolBuySide4 = null;
    target.priceLayout4 = null;
    target.priceText4 = null;
    target.sellSide4 = null;
    target.volSellSide4 = null;
    target.allVolSellSide4 = null;
    target.noOfSellOrderLayout4 = null;
    target.noOfSellOrderText4 = null;
    target.noOfBuyOrderLayout5 = null;
    target.noOfBuyOrderText5 = null;
    target.buySide5 = null;
    target.volBuySide5 = null;
    target.allVolBuySide5 = null;
    target.priceLayout5 = null;
    target.priceText5 = null;
    target.sellSide5 = null;
    target.volSellSide5 = null;
    target.allVolSellSide5 = null;
    target.noOfSellOrderLayout5 = null;
    target.noOfSellOrderText5 = null;
    target.noOfBuyOrderLayout6 = null;
    target.noOfBuyOrderText6 = null;
    target.buySide6 = null;
    target.volBuySide6 = null;
    target.allVolBuySide6 = null;
    target.priceLayout6 = null;
    target.priceText6 = null;
    target.sellSide6 = null;
    target.volSellSide6 = null;
    target.allVolSellSide6 = null;
    target.noOfSellOrderLayout6 = null;
    target.noOfSellOrderText6 = null;
    target.noOfBuyOrderLayout7 = null;
    target.noOfBuyOrderText7 = null;
    target.buySide7 = null;
    target.volBuySide7 = null;
    target.allVolBuySide7 = null;
    target.priceLayout7 = null;
    target.priceText7 = null;
    target.sellSide7 = null;
    target.volSellSide7 = null;
    target.allVolSellSide7 = null;
    target.noOfSellOrderLayout7 = null;
    target.noOfSellOrderText7 = null;
    target.noOfBuyOrderLayout8 = null;
    target.noOfBuyOrderText8 = null;
    target.buySide8 = null;
    target.volBuySide8 = null;
    target.allVolBuySide8 = null;
    target.priceLayout8 = null;
    target.priceText8 = null;
    target.sellSide8 = null;
    target.volSellSide8 = null;
    target.allVolSellSide8 = null;
    target.noOfSellOrderLayout8 = null;
    target.noOfSellOrderText8 = null;
    target.noOfBuyOrderLayout9 = null;
    target.noOfBuyOrderText9 = null;
    target.buySide9 = null;
    target.volBuySide9 = null;
    target.allVolBuySide9 = null;
    target.priceLayout9 = null;
    target.priceText9 = null;
    target.sellSide9 = null;
    target.volSellSide9 = null;
    target.allVolSellSide9 = null;
    target.noOfSellOrderLayout9 = null;
    target.noOfSellOrderText9 = null;
    target.noOfBuyOrderLayout10 = null;
    target.noOfBuyOrderText10 = null;
    target.buySide10 = null;
    target.volBuySide10 = null;
    target.allVolBuySide10 = null;
    target.priceLayout10 = null;
    target.priceText10 = null;
    target.sellSide10 = null;
    target.volSellSide10 = null;
    target.allVolSellSide10 = null;
    target.noOfSellOrderLayout10 = null;
    target.noOfSellOrderText10 = null;
    target.noOfBuyOrderLayout11 = null;
    target.noOfBuyOrderText11 = null;
    target.buySide11 = null;
    target.volBuySide11 = null;
    target.allVolBuySide11 = null;
    target.priceLayout11 = null;
    target.priceText11 = null;
    target.sellSide11 = null;
    target.volSellSide11 = null;
    target.allVolSellSide11 = null;
    target.noOfSellOrderLayout11 = null;
    target.noOfSellOrderText11 = null;
    target.noOfBuyOrderLayout12 = null;
    target.noOfBuyOrderText12 = null;
    target.buySide12 = null;
    target.volBuySide12 = null;
    target.allVolBuySide12 = null;
    target.priceLayout12 = null;
    target.priceText12 = null;
    target.sellSide12 = null;
    target.volSellSide12 = null;
    target.allVolSellSide12 = null;
    target.noOfSellOrderLayout12 = null;
    target.noOfSellOrderText12 = null;
    // Trash layouts and icons are cleared together with the other single fields, before the
    // arrays.
    target.rightTrash = null;
    target.rightTrashIcon = null;
    target.leftTrash = null;
    target.leftTrashIcon = null;
    // Only the array references are cleared, and the array elements are left as they were. Once
    // the fragment field is null, nothing here can reach the array, so the views it holds are no
    // longer reachable through the fragment.
    target.priceTextBox = null;
    target.bidAllVolTextBox = null;
    target.offerAllVolTextBox = null;
    target.bidVolTextBox = null;
    target.offerVolTextBox = null;
    target.noOfBidTextBox = null;
    target.noOfOfferTextBox = null;
    target.noOfBidLayout = null;
    target.noOfOfferLayout = null;
    target.bidVolLayout = null;
    target.offerVolLayout = null;
    // The upper-layout arrays were the only way to reach these views from the fragment, so
    // clearing them removes the last reference the fragment had to the upper cells.
    target.bidVolUpperLayout = null;
    target.offerVolUpperLayout = null;
    target.bidVolUpperTextBox = null;
    target.offerVolUpperTextBox = null;

    // The listener holds the fragment, so removing it keeps the view tree from holding on to the
    // fragment after this point. savePinEquityView is non-null here, because an unbind call means
    // the constructor completed and set it.
    savePinEquityView.setOnClickListener(null);
    // Dropped so this binding object holds no views after unbind.
    savePinEquityView = null;
    // Same detach for the derivative check box. The two listeners are independent, so the order of
    // these two removals does not matter.
    savePinDerivView.setOnClickListener(null);
    // After this line the binding holds no target and no views, and any further unbind call fails
    // at the null check above.
    savePinDerivView = null;
  }
}
