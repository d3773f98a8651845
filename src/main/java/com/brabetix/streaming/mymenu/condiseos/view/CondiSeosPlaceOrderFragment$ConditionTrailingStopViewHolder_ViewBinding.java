/*
 * Binds the trailing-stop condition group to its holder: container, trigger-condition text, a
 * plain EditText for the trigger price and the price-type text. Here the tappable view is the
 * price type, which calls clickTriggerPriceType, and there is no quick-price picker. Unbind clears
 * the fields and detaches that listener once.
 */
package com.brabetix.streaming.mymenu.condiseos.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class CondiSeosPlaceOrderFragment$ConditionTrailingStopViewHolder_ViewBinding implements Unbinder {
    private CondiSeosPlaceOrderFragment.ConditionTrailingStopViewHolder target;
    /**
     * Held so unbind can detach the price-type listener after the holder's fields are nulled.
     */
    private View viewTriggerPriceType;

    public CondiSeosPlaceOrderFragment$ConditionTrailingStopViewHolder_ViewBinding(final CondiSeosPlaceOrderFragment.ConditionTrailingStopViewHolder target, View view) {
        this.target = target;
        target.view = Utils.findRequiredView(view, R.id.group_trailing_stop_condition, "field 'view'");
        target.textTriggerCondition = Utils.findRequiredViewAsType(view, R.id.text_trailing_stop_trigger_condition, "field 'textTriggerCondition'", TextView.class);
        target.editTriggerPrice = Utils.findRequiredViewAsType(view, R.id.edit_trailing_stop_trigger_price, "field 'editTriggerPrice'", EditText.class);
        // Found once because the same view serves as the price-type field and as the tap target.
        View view2 = Utils.findRequiredView(view, R.id.text_trailing_stop_trigger_price_type, "field 'textTriggerPriceType' and method 'clickTriggerPriceType'");
        target.textTriggerPriceType = Utils.castView(view2, R.id.text_trailing_stop_trigger_price_type, "field 'textTriggerPriceType'", TextView.class);
        this.viewTriggerPriceType = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                target.clickTriggerPriceType();
            }
        });
    }

    @Override
    public void unbind() {
        CondiSeosPlaceOrderFragment.ConditionTrailingStopViewHolder target = this.target;
        if (target != null) {
            this.target = null;
            target.view = null;
            target.textTriggerCondition = null;
            target.editTriggerPrice = null;
            target.textTriggerPriceType = null;
            // Detaching stops taps on a still-visible view from reaching the cleared holder.
            this.viewTriggerPriceType.setOnClickListener(null);
            this.viewTriggerPriceType = null;
            return;
        } else {
            // Reached when unbind runs a second time.
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
