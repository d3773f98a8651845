package com.brabetix.streaming.mymenu.condiseos.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.buysell.dialog.QuickPriceDialogTop;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.view.text.CustomEditText;

/**
 * Binds the bracket order condition views to their holder. findRequiredView throws if an id is
 * missing from the layout, and the quoted field name goes into that error message.
 */
public class CondiSeosPlaceOrderFragment$ConditionBracketOrderViewHolder_ViewBinding implements Unbinder {
    private CondiSeosPlaceOrderFragment.ConditionBracketOrderViewHolder target;

    public CondiSeosPlaceOrderFragment$ConditionBracketOrderViewHolder_ViewBinding(CondiSeosPlaceOrderFragment.ConditionBracketOrderViewHolder conditionbracketorderviewholder, View view) {
        this.target = conditionbracketorderviewholder;
        conditionbracketorderviewholder.view = Utils.findRequiredView(view, R.id.group_bracket_order_condition, "field 'view'");
        conditionbracketorderviewholder.editUpperTriggerPrice = Utils.findRequiredViewAsType(view, R.id.edit_bracket_order_upper_trigger_price, "field 'editUpperTriggerPrice'", CustomEditText.class);
        conditionbracketorderviewholder.editLowerTriggerPrice = Utils.findRequiredViewAsType(view, R.id.edit_bracket_order_lower_trigger_price, "field 'editLowerTriggerPrice'", CustomEditText.class);
        conditionbracketorderviewholder.quickPriceUpperDialog = Utils.findRequiredViewAsType(view, R.id.quick_price_upper, "field 'quickPriceUpperDialog'", QuickPriceDialogTop.class);
        conditionbracketorderviewholder.quickPriceLowerDialog = Utils.findRequiredViewAsType(view, R.id.quick_price_lower, "field 'quickPriceLowerDialog'", QuickPriceDialogTop.class);
    }

    /**
     * Clears every bound field so the holder stops referencing the views.
     */
    @Override
    public void unbind() {
        CondiSeosPlaceOrderFragment.ConditionBracketOrderViewHolder conditionbracketorderviewholder = this.target;
        if (conditionbracketorderviewholder != null) {
            this.target = null;
            conditionbracketorderviewholder.view = null;
            conditionbracketorderviewholder.editUpperTriggerPrice = null;
            conditionbracketorderviewholder.editLowerTriggerPrice = null;
            conditionbracketorderviewholder.quickPriceUpperDialog = null;
            conditionbracketorderviewholder.quickPriceLowerDialog = null;
            return;
        } else {
            // A second unbind always throws, because the first one set target to null.
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
