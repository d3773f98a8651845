/*
 * Binds the bracket-order condition group of the place-order layout to its holder: the group
 * container, the upper and lower trigger price inputs and their two quick-price pickers. The
 * constructor looks up each view by id. One unbind call then clears them so the holder stops
 * referencing the layout.
 */
package com.brabetix.streaming.mymenu.condiseos.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.buysell.dialog.QuickPriceDialogTop;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.view.text.CustomEditText;

public class CondiSeosPlaceOrderFragment$ConditionBracketOrderViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being bound; it is set to null on unbind, which marks the bindings as cleared.
     */
    private CondiSeosPlaceOrderFragment.ConditionBracketOrderViewHolder target;

    public CondiSeosPlaceOrderFragment$ConditionBracketOrderViewHolder_ViewBinding(CondiSeosPlaceOrderFragment.ConditionBracketOrderViewHolder target, View view) {
        this.target = target;
        // Each lookup fails with an error naming the field when the id is absent from the layout,
        // and the typed variant also checks the view's class.
        target.view = Utils.findRequiredView(view, R.id.group_bracket_order_condition, "field 'view'");
        target.editUpperTriggerPrice = Utils.findRequiredViewAsType(view, R.id.edit_bracket_order_upper_trigger_price, "field 'editUpperTriggerPrice'", CustomEditText.class);
        target.editLowerTriggerPrice = Utils.findRequiredViewAsType(view, R.id.edit_bracket_order_lower_trigger_price, "field 'editLowerTriggerPrice'", CustomEditText.class);
        target.quickPriceUpperDialog = Utils.findRequiredViewAsType(view, R.id.quick_price_upper, "field 'quickPriceUpperDialog'", QuickPriceDialogTop.class);
        target.quickPriceLowerDialog = Utils.findRequiredViewAsType(view, R.id.quick_price_lower, "field 'quickPriceLowerDialog'", QuickPriceDialogTop.class);
    }

    @Override
    public void unbind() {
        CondiSeosPlaceOrderFragment.ConditionBracketOrderViewHolder target = this.target;
        if (target != null) {
            // Clearing the reference first makes any later unbind fall through to the exception
            // below.
            this.target = null;
            target.view = null;
            target.editUpperTriggerPrice = null;
            target.editLowerTriggerPrice = null;
            target.quickPriceUpperDialog = null;
            target.quickPriceLowerDialog = null;
            return;
        } else {
            // Reached when unbind runs a second time on the same binding.
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
