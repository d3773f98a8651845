/*
 * Binds and releases the sixteen views of a ConfirmationHolderSeos. The constructor looks up each
 * view by id in the given root and writes it into the holder's public fields. unbind clears those
 * fields and the stored holder. The two calls must be paired: bind once, then unbind once. The
 * field set must match the annotations in ConfirmationHolderSeos, because each lookup here targets
 * one annotated field.
 */
package com.brabetix.streaming.mymenu.condiseos.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class ConfirmationHolderSeos_ViewBinding implements Unbinder {

    /**
     * The holder being filled; it becomes null after unbind, which is how a second unbind is
     * detected.
     */
    private ConfirmationHolderSeos target;

    /**
     * Each lookup searches source by resource id and fails at once if a required view is absent or
     * has the wrong type, so an incomplete layout breaks here rather than later. The quoted field
     * name in each call labels that failure.
     */
    public ConfirmationHolderSeos_ViewBinding(ConfirmationHolderSeos target, View source) {
        this.target = target;

        target.textViewAccountValue = Utils.findRequiredViewAsType(source, R.id.txt_account_value, "field 'textViewAccountValue'", TextView.class);
        target.textViewBuySellLabel = Utils.findRequiredViewAsType(source, R.id.txt_buy_sell_label, "field 'textViewBuySellLabel'", TextView.class);
        target.textViewBuyValue = Utils.findRequiredViewAsType(source, R.id.txt_buy_value, "field 'textViewBuyValue'", TextView.class);
        target.textViewVolumeValue = Utils.findRequiredViewAsType(source, R.id.txt_volume_value, "field 'textViewVolumeValue'", TextView.class);
        target.textViewPriceValue = Utils.findRequiredViewAsType(source, R.id.txt_price_value, "field 'textViewPriceValue'", TextView.class);
        target.textViewTotalValue = Utils.findRequiredViewAsType(source, R.id.txt_total_value, "field 'textViewTotalValue'", TextView.class);
        target.textViewCondTypeValue = Utils.findRequiredViewAsType(source, R.id.txt_condType_value, "field 'textViewCondTypeValue'", TextView.class);
        // The four layout containers are looked up with findRequiredView and no type, because the
        // holder declares them as View rather than TextView.
        target.layoutTriggerCond = Utils.findRequiredView(source, R.id.layout_trigger_cond, "field 'layoutTriggerCond'");
        target.textViewTriggerCondValue = Utils.findRequiredViewAsType(source, R.id.txt_trigger_cond_value, "field 'textViewTriggerCondValue'", TextView.class);
        target.layoutTriggerPrice = Utils.findRequiredView(source, R.id.layout_trigger_price, "field 'layoutTriggerPrice'");
        target.textViewTriggerPriceValue = Utils.findRequiredViewAsType(source, R.id.txt_trigger_price_value, "field 'textViewTriggerPriceValue'", TextView.class);
        target.textViewValidValue = Utils.findRequiredViewAsType(source, R.id.txt_valid_value, "field 'textViewValidValue'", TextView.class);
        target.layoutUpperPrice = Utils.findRequiredView(source, R.id.layout_upper_price, "field 'layoutUpperPrice'");
        target.textViewUpperPriceValue = Utils.findRequiredViewAsType(source, R.id.txt_upper_price_value, "field 'textViewUpperPriceValue'", TextView.class);
        target.layoutLowerPrice = Utils.findRequiredView(source, R.id.layout_lower_price, "field 'layoutLowerPrice'");
        target.textViewLowerPriceValue = Utils.findRequiredViewAsType(source, R.id.txt_lower_price_value, "field 'textViewLowerPriceValue'", TextView.class);
    }

    /**
     * Releases the view references so the holder no longer keeps the layout reachable. Calling it
     * a second time throws instead of passing silently.
     */
    @Override
    public void unbind() {
        ConfirmationHolderSeos target = this.target;
        // A null target means unbind already ran, so this turns a repeated call into an
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The stored target is cleared before the fields. Any later call then finds null and
        // throws, even if the clearing below were cut short.
        this.target = null;

        // Every field bound in the constructor is reset here. A field added there without a
        // matching line here would keep its view alive.
        target.textViewAccountValue = null;
        target.textViewBuySellLabel = null;
        target.textViewBuyValue = null;
        target.textViewVolumeValue = null;
        target.textViewPriceValue = null;
        target.textViewTotalValue = null;
        target.textViewCondTypeValue = null;
        target.layoutTriggerCond = null;
        target.textViewTriggerCondValue = null;
        target.layoutTriggerPrice = null;
        target.textViewTriggerPriceValue = null;
        target.textViewValidValue = null;
        target.layoutUpperPrice = null;
        target.textViewUpperPriceValue = null;
        target.layoutLowerPrice = null;
        target.textViewLowerPriceValue = null;
    }
}
