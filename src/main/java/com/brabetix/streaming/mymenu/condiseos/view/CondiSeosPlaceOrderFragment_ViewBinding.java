/*
 * Binds the place-order form of the conditional-order fragment, resolving each view by id into the
 * fragment's fields and routing touches and taps to its handlers. The root view forwards raw
 * touches to clickRootView. Side, condition, price, price type, valid-til, submit and the search
 * icon each forward debounced taps to one fragment method. Fields filled here, such as editSymbol,
 * rootContent and holderContent, are the ones the fragment's symbol and scroll listeners read.
 * Each view with a listener is also kept here so unbind can detach it; unbind may run once, after
 * which the fragment's view fields are null.
 */
package com.brabetix.streaming.mymenu.condiseos.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabetix.streaming.buysell.dialog.QuickVolumeDialogTop;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.view.text.ClearableAutoCompleteTextView;
import com.brabetix.streaming.view.text.CustomEditText;

public class CondiSeosPlaceOrderFragment_ViewBinding implements Unbinder {
    /**
     * Fragment being bound; it is null after unbind, which is how a repeat unbind is detected.
     */
    private CondiSeosPlaceOrderFragment target;
    /**
     * These eight views received a listener, and they are held so unbind can detach each one after
     * the fragment's fields are cleared.
     */
    private View viewRoot;
    private View viewSide;
    private View viewCondition;
    private View viewPrice;
    private View viewPriceType;
    private View viewValidTil;
    private View viewSubmit;
    private View viewSearchButton;

    public CondiSeosPlaceOrderFragment_ViewBinding(final CondiSeosPlaceOrderFragment target, View view) {
        this.target = target;
        // rootContent is the ScrollView that is scrolled to a failed field, and holderContent,
        // bound below, is the base for that scroll offset.
        target.rootContent = Utils.findRequiredViewAsType(view, R.id.root_content, "field 'rootContent'", ScrollView.class);
        View view2 = Utils.findRequiredView(view, R.id.root_view, "field 'rootView' and method 'clickRootView'");
        target.rootView = view2;
        this.viewRoot = view2;
        // The handler's return value is passed straight back, so clickRootView decides whether the
        // root view's own touch handling still runs.
        view2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent event) {
                return target.clickRootView(view, event);
            }
        });
        // editSymbol is the search field read by the symbol listeners on Done, focus loss and
        // suggestion tap.
        target.editSymbol = Utils.findRequiredViewAsType(view, R.id.act_search_input, "field 'editSymbol'", ClearableAutoCompleteTextView.class);
        target.textSummarySymbol = Utils.findRequiredViewAsType(view, R.id.symbol, "field 'textSummarySymbol'", TextView.class);
        target.getTextSummarySymbolLongName = Utils.findRequiredViewAsType(view, R.id.symbol_long_name, "field 'getTextSummarySymbolLongName'", TextView.class);
        target.textSummaryPrice = Utils.findRequiredViewAsType(view, R.id.stock_price, "field 'textSummaryPrice'", TextView.class);
        target.textChange = Utils.findRequiredViewAsType(view, R.id.chg, "field 'textChange'", TextView.class);
        target.textPercentChange = Utils.findRequiredViewAsType(view, R.id.p_chg, "field 'textPercentChange'", TextView.class);
        // Views that are both a field and a tap target are found with findRequiredView and cast
        // with castView, then given a debounced listener. The locals view3, view4 and view5 are
        // reused across several such views.
        View view3 = Utils.findRequiredView(view, R.id.text_side, "field 'textSide' and method 'changeSide'");
        target.textSide = Utils.castView(view3, R.id.text_side, "field 'textSide'", TextView.class);
        this.viewSide = view3;
        // Debounced listeners suppress rapid repeat taps before they reach the fragment's handler.
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                target.changeSide();
            }
        });
        view3 = Utils.findRequiredView(view, R.id.text_condition, "field 'textCondition' and method 'changeCondition'");
        target.textCondition = Utils.castView(view3, R.id.text_condition, "field 'textCondition'", TextView.class);
        this.viewCondition = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                target.changeCondition();
            }
        });
        View view4 = Utils.findRequiredView(view, R.id.text_price, "field 'textPrice' and method 'clickPrice'");
        target.textPrice = Utils.castView(view4, R.id.text_price, "field 'textPrice'", TextView.class);
        this.viewPrice = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                target.clickPrice();
            }
        });
        target.editVolume = Utils.findRequiredViewAsType(view, R.id.edit_volume, "field 'editVolume'", CustomEditText.class);
        target.quickVolDialog = Utils.findRequiredViewAsType(view, R.id.quick_vol_dialog, "field 'quickVolDialog'", QuickVolumeDialogTop.class);
        // holderContent is bound as a plain View, and its screen position is the base of the
        // failed-field scroll offset.
        target.holderContent = Utils.findRequiredView(view, R.id.holder_content, "field 'holderContent'");
        target.mpMTL = Utils.findRequiredViewAsType(view, R.id.mp_mtl, "field 'mpMTL'", TextView.class);
        target.normalPrice = Utils.findRequiredView(view, R.id.group_normal_price, "field 'normalPrice'");
        view4 = Utils.findRequiredView(view, R.id.text_price_type, "field 'textPriceType' and method 'changePriceType'");
        target.textPriceType = Utils.castView(view4, R.id.text_price_type, "field 'textPriceType'", TextView.class);
        this.viewPriceType = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                target.changePriceType();
            }
        });
        // These three preview images belong to the stop-order, trailing-stop and bracket condition
        // types.
        target.imageConditionStopOrderPreview = Utils.findRequiredViewAsType(view, R.id.image_condition_stoporder_preview, "field 'imageConditionStopOrderPreview'", ImageView.class);
        target.imageConditionTrailingStopPreview = Utils.findRequiredViewAsType(view, R.id.image_condition_trailingstop_preview, "field 'imageConditionTrailingStopPreview'", ImageView.class);
        target.imageConditionBracketPreview = Utils.findRequiredViewAsType(view, R.id.image_condition_bracket_preview, "field 'imageConditionBracketPreview'", ImageView.class);
        view4 = Utils.findRequiredView(view, R.id.text_valid_til, "field 'textValidTil' and method 'clickValidTil'");
        target.textValidTil = Utils.castView(view4, R.id.text_valid_til, "field 'textValidTil'", TextView.class);
        this.viewValidTil = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                target.clickValidTil();
            }
        });
        target.textPin = Utils.findRequiredViewAsType(view, R.id.text_pin, "field 'textPin'", TextView.class);
        // Taps on submit reach clickSubmit through the same debounced path as the other controls.
        View view5 = Utils.findRequiredView(view, R.id.text_submit, "field 'submitButton' and method 'clickSubmit'");
        target.submitButton = Utils.castView(view5, R.id.text_submit, "field 'submitButton'", TextView.class);
        this.viewSubmit = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                target.clickSubmit();
            }
        });
        // The search icon has a handler but no fragment field, so viewSearchButton is the only
        // reference unbind can use to detach it.
        view5 = Utils.findRequiredView(view, R.id.image_search_button, "method 'openSymbolSelector'");
        this.viewSearchButton = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                target.openSymbolSelector();
            }
        });
    }

    @Override
    public void unbind() {
        CondiSeosPlaceOrderFragment target = this.target;
        if (target != null) {
            this.target = null;
            // Fields are nulled first; the held view references let the listeners be detached
            // afterwards without the fragment's fields.
            target.rootContent = null;
            target.rootView = null;
            target.editSymbol = null;
            target.textSummarySymbol = null;
            target.getTextSummarySymbolLongName = null;
            target.textSummaryPrice = null;
            target.textChange = null;
            target.textPercentChange = null;
            target.textSide = null;
            target.textCondition = null;
            target.textPrice = null;
            target.editVolume = null;
            target.quickVolDialog = null;
            target.holderContent = null;
            target.mpMTL = null;
            target.normalPrice = null;
            target.textPriceType = null;
            target.imageConditionStopOrderPreview = null;
            target.imageConditionTrailingStopPreview = null;
            target.imageConditionBracketPreview = null;
            target.textValidTil = null;
            target.textPin = null;
            target.submitButton = null;
            // Removing each listener stops input on a still-attached view from calling into a
            // fragment whose fields are now null.
            this.viewRoot.setOnTouchListener(null);
            this.viewRoot = null;
            this.viewSide.setOnClickListener(null);
            this.viewSide = null;
            this.viewCondition.setOnClickListener(null);
            this.viewCondition = null;
            this.viewPrice.setOnClickListener(null);
            this.viewPrice = null;
            this.viewPriceType.setOnClickListener(null);
            this.viewPriceType = null;
            this.viewValidTil.setOnClickListener(null);
            this.viewValidTil = null;
            this.viewSubmit.setOnClickListener(null);
            this.viewSubmit = null;
            this.viewSearchButton.setOnClickListener(null);
            this.viewSearchButton = null;
            return;
        } else {
            // Thrown on a second unbind, since target is already null.
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
