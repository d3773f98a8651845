/*
 * Connects a CondiPlaceOrderDGWFragment to the views of its layout and later disconnects it again.
 * The constructor looks up each view in the given source view by resource id and stores it in the
 * matching fragment field. For clickable views it also installs a listener that forwards the click
 * to a fragment method. The clickable views are kept in private fields of this object as well,
 * because unbind must reach them to detach their listeners, including the back and clear views for
 * which the fragment has no field. Binding happens once, after the layout exists, and unbind may
 * run only once after that.
 */
package com.brabetix.streaming.mymenu.condidgw.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabetix.streaming.buysell.dialog.QuickPriceDialogTop;
import com.brabetix.streaming.buysell.dialog.QuickVolumeDialogTop;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.view.text.ClearableAutoCompleteTextView;
import com.brabetix.streaming.view.text.CustomEditText;

public class CondiPlaceOrderDGWFragment_ViewBinding implements Unbinder {

   /**
    * The fragment that receives the views. unbind sets it to null, which is how a second unbind
    * call is detected.
    */
   private CondiPlaceOrderDGWFragment target;

   /**
    * Each of these fields holds one view that got a click listener, so that unbind can remove
    * exactly those listeners.
    */
   private View rootViewRef;
   private View priceTypeView;
   private View validTilView;
   private View validTilCondView;
   private View stopOrderTabView;
   private View trailingStopTabView;
   private View buyTabView;
   private View sellTabView;
   private View addConditionView;
   private View conditionOperatorView;
   private View submitView;
   /**
    * The back and clear views are stored only here, since the fragment has no field for them and
    * only their click methods are called.
    */
   private View backView;
   private View clearView;

   /**
    * The source must contain every listed id. The required lookups in butterknife's Utils throw an
    * exception naming the description string when a view is missing or has the wrong type, so a
    * layout without one of these ids cannot be bound.
    */
   public CondiPlaceOrderDGWFragment_ViewBinding(final CondiPlaceOrderDGWFragment target, View source) {
      this.target = target;

      // The quoted description strings serve only as the text of the error raised by a failed
      // lookup or cast.
      target.rootContent = Utils.findRequiredViewAsType(source, R.id.root_content, "field 'rootContent'", ScrollView.class);
      target.noPermissionView = Utils.findRequiredView(source, R.id.no_permission_view, "field 'noPermissionView'");
      // view is reused as a scratch variable for every view that needs both a fragment field and a
      // click listener.
      View view;
      view = Utils.findRequiredView(source, R.id.root_view, "field 'rootView' and method 'clickRootView'");
      target.rootView = view;
      rootViewRef = view;
      // Clicks go through butterknife's debouncing listener, which ignores further clicks until a
      // re-enable step it posts to the view has run. A fast double tap therefore calls the
      // fragment method once.
      view.setOnClickListener(new DebouncingOnClickListener() {
         public final void doClick(View p0) {
            target.clickRootView();
         }
      });
      target.editSymbol = Utils.findRequiredViewAsType(source, R.id.edit_symbol_place_order, "field 'editSymbol'", ClearableAutoCompleteTextView.class);
      target.textSummarySymbol = Utils.findRequiredViewAsType(source, R.id.text_summary_symbol, "field 'textSummarySymbol'", TextView.class);
      target.textSummaryPrice = Utils.findRequiredViewAsType(source, R.id.text_summary_price, "field 'textSummaryPrice'", TextView.class);
      target.textSummaryStockName = Utils.findRequiredViewAsType(source, R.id.text_summary_stock_name, "field 'textSummaryStockName'", TextView.class);
      target.textSummaryChange = Utils.findRequiredViewAsType(source, R.id.text_summary_change, "field 'textSummaryChange'", TextView.class);
      target.textSummaryHigh = Utils.findRequiredViewAsType(source, R.id.text_summary_high, "field 'textSummaryHigh'", TextView.class);
      target.textSummaryLow = Utils.findRequiredViewAsType(source, R.id.text_summary_low, "field 'textSummaryLow'", TextView.class);
      target.textPin = Utils.findRequiredViewAsType(source, R.id.text_dgw_pin, "field 'textPin'", TextView.class);
      // The view is first fetched as a plain View because the same object feeds both the listener
      // and the field. castView then checks that it is a TextView before storing it.
      view = Utils.findRequiredView(source, R.id.text_price_type, "field 'textPriceType' and method 'changePriceType'");
      target.textPriceType = Utils.castView(view,
           R.id.text_price_type, "field 'textPriceType'", TextView.class);
      priceTypeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         public final void doClick(View p0) {
            target.changePriceType();
         }
      });
      view = Utils.findRequiredView(source, R.id.text_valid_til, "field 'textValidTil' and method 'changeValidTil'");
      target.textValidTil = Utils.castView(view,
           R.id.text_valid_til, "field 'textValidTil'", TextView.class);
      validTilView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         public final void doClick(View p0) {
            target.changeValidTil();
         }
      });
      view = Utils.findRequiredView(source, R.id.text_valid_til_cond, "field 'textValidTilCond' and method 'changeValidTilCond'");
      target.textValidTilCond = Utils.castView(view,
           R.id.text_valid_til_cond, "field 'textValidTilCond'", TextView.class);
      validTilCondView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         public final void doClick(View p0) {
            target.changeValidTilCond();
         }
      });
      // editVolume and editPrice must be the app's CustomEditText, while editEmpty only needs to
      // be an EditText. A layout declaring another class for these ids fails the typed lookup.
      target.editVolume = Utils.findRequiredViewAsType(source, R.id.edit_volume, "field 'editVolume'", CustomEditText.class);
      target.editPrice = Utils.findRequiredViewAsType(source, R.id.edit_price, "field 'editPrice'", CustomEditText.class);
      target.editEmpty = Utils.findRequiredViewAsType(source, R.id.edit_empty, "field 'editEmpty'", EditText.class);
      view = Utils.findRequiredView(source, R.id.tab_stop_order, "field 'tabStopOrder' and method 'changeToStopOrder'");
      target.tabStopOrder = Utils.castView(view,
           R.id.tab_stop_order, "field 'tabStopOrder'", ImageView.class);
      stopOrderTabView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         public final void doClick(View p0) {
            target.changeToStopOrder();
         }
      });
      view = Utils.findRequiredView(source, R.id.tab_trailing_stop, "field 'tabTrailingStop' and method 'changeToTrailingStop'");
      target.tabTrailingStop = Utils.castView(view,
           R.id.tab_trailing_stop, "field 'tabTrailingStop'", ImageView.class);
      trailingStopTabView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         public final void doClick(View p0) {
            target.changeToTrailingStop();
         }
      });
      view = Utils.findRequiredView(source, R.id.tab_buy, "field 'tabBuy' and method 'changeToBuy'");
      target.tabBuy = Utils.castView(view,
           R.id.tab_buy, "field 'tabBuy'", TextView.class);
      buyTabView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         public final void doClick(View p0) {
            target.changeToBuy();
         }
      });
      view = Utils.findRequiredView(source, R.id.tab_sell, "field 'tabSell' and method 'changeToSell'");
      target.tabSell = Utils.castView(view,
           R.id.tab_sell, "field 'tabSell'", TextView.class);
      sellTabView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         public final void doClick(View p0) {
            target.changeToSell();
         }
      });
      view = Utils.findRequiredView(source, R.id.text_add_condition, "field 'textAddCondition' and method 'addCondition'");
      target.textAddCondition = Utils.castView(view,
           R.id.text_add_condition, "field 'textAddCondition'", TextView.class);
      addConditionView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         public final void doClick(View p0) {
            target.addCondition();
         }
      });
      view = Utils.findRequiredView(source, R.id.text_condition_operator, "field 'textConditionOperator' and method 'changeConditionOperator'");
      target.textConditionOperator = Utils.castView(view,
           R.id.text_condition_operator, "field 'textConditionOperator'", TextView.class);
      conditionOperatorView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         public final void doClick(View p0) {
            target.changeConditionOperator();
         }
      });
      // groupConditionOperation and holderContent are bound as plain View, so any view class in
      // the layout is accepted for them.
      target.groupConditionOperation = Utils.findRequiredView(source, R.id.group_condition_operation, "field 'groupConditionOperation'");
      // The two quick dialogs are custom view classes placed in the layout and are looked up like
      // any other view.
      target.quickVolDialog = Utils.findRequiredViewAsType(source, R.id.quick_vol_dialog, "field 'quickVolDialog'", QuickVolumeDialogTop.class);
      target.quickPriceDialog = Utils.findRequiredViewAsType(source, R.id.quick_price_dialog, "field 'quickPriceDialog'", QuickPriceDialogTop.class);
      view = Utils.findRequiredView(source, R.id.text_submit, "field 'submitButton' and method 'submitPlaceOrder'");
      target.submitButton = Utils.castView(view,
           R.id.text_submit, "field 'submitButton'", TextView.class);
      submitView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         public final void doClick(View p0) {
            target.submitPlaceOrder();
         }
      });
      target.holderContent = Utils.findRequiredView(source, R.id.holder_content, "field 'holderContent'");
      target.spaceGroupValidityOperation = Utils.findRequiredViewAsType(source, R.id.space_group_validity_operation, "field 'spaceGroupValidityOperation'", Space.class);
      // Only a listener is wired here. Nothing is stored on the fragment for the back button, and
      // the same holds for the clear view below.
      view = Utils.findRequiredView(source, R.id.btn_back, "method 'backToMore'");
      backView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         public final void doClick(View p0) {
            target.backToMore();
         }
      });
      view = Utils.findRequiredView(source, R.id.text_clear, "method 'clear'");
      clearView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         public final void doClick(View p0) {
            target.clear();
         }
      });
   }

   /**
    * Releases everything the constructor bound. The fragment reference is read into a local and
    * the field is cleared before any other work, so a second call throws instead of running again.
    */
   public void unbind() {
      CondiPlaceOrderDGWFragment target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;
      // Nulling the fragment fields lets the fragment outlive its views without keeping them
      // reachable.
      target.rootContent = null;
      target.noPermissionView = null;
      target.rootView = null;
      target.editSymbol = null;
      target.textSummarySymbol = null;
      target.textSummaryPrice = null;
      target.textSummaryStockName = null;
      target.textSummaryChange = null;
      target.textSummaryHigh = null;
      target.textSummaryLow = null;
      target.textPin = null;
      target.textPriceType = null;
      target.textValidTil = null;
      target.textValidTilCond = null;
      target.editVolume = null;
      target.editPrice = null;
      target.editEmpty = null;
      target.tabStopOrder = null;
      target.tabTrailingStop = null;
      target.tabBuy = null;
      target.tabSell = null;
      target.textAddCondition = null;
      target.textConditionOperator = null;
      target.groupConditionOperation = null;
      target.quickVolDialog = null;
      target.quickPriceDialog = null;
      target.submitButton = null;
      target.holderContent = null;
      target.spaceGroupValidityOperation = null;

      // Each anonymous listener captured the fragment, so removing it from its view cuts the link
      // from the view back to the fragment. The private field is then cleared too.
      rootViewRef.setOnClickListener(null);
      rootViewRef = null;
      priceTypeView.setOnClickListener(null);
      priceTypeView = null;
      validTilView.setOnClickListener(null);
      validTilView = null;
      validTilCondView.setOnClickListener(null);
      validTilCondView = null;
      stopOrderTabView.setOnClickListener(null);
      stopOrderTabView = null;
      trailingStopTabView.setOnClickListener(null);
      trailingStopTabView = null;
      buyTabView.setOnClickListener(null);
      buyTabView = null;
      sellTabView.setOnClickListener(null);
      sellTabView = null;
      addConditionView.setOnClickListener(null);
      addConditionView = null;
      conditionOperatorView.setOnClickListener(null);
      conditionOperatorView = null;
      submitView.setOnClickListener(null);
      submitView = null;
      backView.setOnClickListener(null);
      backView = null;
      clearView.setOnClickListener(null);
      clearView = null;
   }
}
