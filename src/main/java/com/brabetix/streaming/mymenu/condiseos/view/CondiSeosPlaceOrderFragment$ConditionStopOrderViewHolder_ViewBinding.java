/*
 * Binds the stop-order condition group to its holder and wires the trigger-condition text so a tap
 * calls the holder's clickTriggerCondition. The constructor resolves the container,
 * trigger-condition text, trigger price input, price-type text and quick-price picker by id.
 * Unbind clears those fields and detaches the click listener, and it may run only once.
 */
package com.brabetix.streaming.mymenu.condiseos.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabetix.streaming.buysell.dialog.QuickPriceDialogTop;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.view.text.CustomEditText;

public class CondiSeosPlaceOrderFragment$ConditionStopOrderViewHolder_ViewBinding implements Unbinder {
    private CondiSeosPlaceOrderFragment.ConditionStopOrderViewHolder target;
    /**
     * Kept apart from the holder's field so unbind can still remove the click listener after the
     * holder has been cleared.
     */
    private View viewTriggerCondition;

    public CondiSeosPlaceOrderFragment$ConditionStopOrderViewHolder_ViewBinding(final CondiSeosPlaceOrderFragment.ConditionStopOrderViewHolder target, View view) {
        this.target = target;
        target.view = Utils.findRequiredView(view, R.id.group_stop_order_condition, "field 'view'");
        // A plain lookup comes first because the same view both fills a field and receives the
        // listener; castView then checks that it is a TextView.
        View view2 = Utils.findRequiredView(view, R.id.text_stop_order_trigger_condition, "field 'textTriggerCondition' and method 'clickTriggerCondition'");
        target.textTriggerCondition = Utils.castView(view2, R.id.text_stop_order_trigger_condition, "field 'textTriggerCondition'", TextView.class);
        this.viewTriggerCondition = view2;
        // The debouncing listener suppresses rapid repeat taps before passing a tap on to the
        // holder.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                target.clickTriggerCondition();
            }
        });
        target.editTriggerPrice = Utils.findRequiredViewAsType(view, R.id.edit_stop_order_trigger_price, "field 'editTriggerPrice'", CustomEditText.class);
        target.textTriggerPriceType = Utils.findRequiredViewAsType(view, R.id.text_stop_order_trigger_price_type, "field 'textTriggerPriceType'", TextView.class);
        target.quickPriceDialog = Utils.findRequiredViewAsType(view, R.id.quick_price_stop_order, "field 'quickPriceDialog'", QuickPriceDialogTop.class);
    }

    @Override
    public void unbind() {
        CondiSeosPlaceOrderFragment.ConditionStopOrderViewHolder target = this.target;
        if (target != null) {
            this.target = null;
            target.view = null;
            target.textTriggerCondition = null;
            target.editTriggerPrice = null;
            target.textTriggerPriceType = null;
            target.quickPriceDialog = null;
            // The listener is removed before the reference is dropped, so the view no longer calls
            // into a holder whose fields are null.
            this.viewTriggerCondition.setOnClickListener(null);
            this.viewTriggerCondition = null;
            return;
        } else {
            // Reached when unbind runs a second time.
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
