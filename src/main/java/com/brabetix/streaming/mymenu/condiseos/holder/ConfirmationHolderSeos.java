/*
 * Holds the views of an order confirmation layout: account, side label, buy value, volume, price,
 * total, condition type, trigger condition, trigger price, validity, and upper and lower prices.
 * ButterKnife fills each public field from the resource id in its annotation; the generated
 * ConfirmationHolderSeos_ViewBinding class does the lookups and later sets every field back to
 * null.
 */
package com.brabetix.streaming.mymenu.condiseos.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.brabetix.streaming.tns.R;

public class ConfirmationHolderSeos {

    @BindView(R.id.txt_account_value)
    public TextView textViewAccountValue;

    @BindView(R.id.txt_buy_sell_label)
    public TextView textViewBuySellLabel;

    @BindView(R.id.txt_buy_value)
    public TextView textViewBuyValue;

    @BindView(R.id.txt_volume_value)
    public TextView textViewVolumeValue;

    @BindView(R.id.txt_price_value)
    public TextView textViewPriceValue;

    @BindView(R.id.txt_total_value)
    public TextView textViewTotalValue;

    @BindView(R.id.txt_condType_value)
    public TextView textViewCondTypeValue;

    /**
     * Container of the trigger condition row, bound as a plain View apart from the value text it
     * holds.
     */
    @BindView(R.id.layout_trigger_cond)
    public View layoutTriggerCond;

    @BindView(R.id.txt_trigger_cond_value)
    public TextView textViewTriggerCondValue;

    /**
     * Container of the trigger price row; the matching value text is bound separately below.
     */
    @BindView(R.id.layout_trigger_price)
    public View layoutTriggerPrice;

    @BindView(R.id.txt_trigger_price_value)
    public TextView textViewTriggerPriceValue;

    @BindView(R.id.txt_valid_value)
    public TextView textViewValidValue;

    /**
     * Container of the upper price row, bound as a plain View apart from its value text.
     */
    @BindView(R.id.layout_upper_price)
    public View layoutUpperPrice;

    @BindView(R.id.txt_upper_price_value)
    public TextView textViewUpperPriceValue;

    /**
     * Container of the lower price row, bound as a plain View apart from its value text.
     */
    @BindView(R.id.layout_lower_price)
    public View layoutLowerPrice;

    @BindView(R.id.txt_lower_price_value)
    public TextView textViewLowerPriceValue;
}
