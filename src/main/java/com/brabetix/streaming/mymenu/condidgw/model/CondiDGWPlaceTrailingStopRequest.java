/*
 * Holds the form data for a trailing stop order: the base order fields plus one trailing
 * condition, which CondiDgwTrailingPlaceOrderRequestApiGw reads.
 */
package com.brabetix.streaming.mymenu.condidgw.model;

public class CondiDGWPlaceTrailingStopRequest extends BaseCondiDGWPlaceOrderRequest {

    private ConditionTrailingStop condition;

    public void setCondition(ConditionTrailingStop conditions) {
        this.condition = conditions;
    }

    public ConditionTrailingStop getCondition() {
        return this.condition;
    }
}
