/*
 * Gateway form of one stop condition, built from a form Condition. The symbol and price are copied
 * as they are, and the two strings are mapped to enums. Unknown strings become null fields rather
 * than errors.
 */
package com.brabetix.streaming.mymenu.condidgw.model.api.request;

import com.brabetix.streaming.mymenu.condidgw.model.Condition;
import com.brabetix.streaming.mymenu.condidgw.model.api.enums.CondiDgwStopTriggerConditionEnumApiGw;
import com.brabetix.streaming.mymenu.condidgw.model.api.enums.CondiDgwStopTriggerPriceTypeEnumApiGw;

public class CondiDgwStopConditionApiGw {

    private String triggerSymbol;
    private Double triggerPrice;
    private CondiDgwStopTriggerPriceTypeEnumApiGw triggerPriceType;
    private CondiDgwStopTriggerConditionEnumApiGw triggerCond;

    /**
     * The condition must be non-null, since every field is read through it.
     * CondiDgwStopPlaceOrderRequestApiGw skips null list entries before calling this constructor.
     */
    public CondiDgwStopConditionApiGw(Condition condition){
        this.triggerSymbol = condition.getTriggerSymbol();
        this.triggerPrice = condition.getTriggerPrice();
        // For example, price type "percentage" with triggerCond "last_ge" yields PERCENTAGE and
        // LAST_GE, while "Percentage" would yield null.
        this.triggerPriceType = CondiDgwStopTriggerPriceTypeEnumApiGw.fromRequestJsp(condition.getTriggerPriceType());
        this.triggerCond = CondiDgwStopTriggerConditionEnumApiGw.fromRequestJsp(condition.getTriggerCond());
    }
    
    public String getTriggerSymbol() {
        return triggerSymbol;
    }

    public void setTriggerSymbol(String triggerSymbol) {
        this.triggerSymbol = triggerSymbol;
    }

    public Double getTriggerPrice() {
        return triggerPrice;
    }

    public void setTriggerPrice(Double triggerPrice) {
        this.triggerPrice = triggerPrice;
    }

    public CondiDgwStopTriggerPriceTypeEnumApiGw getTriggerPriceType() {
        return triggerPriceType;
    }

    public void setTriggerPriceType(CondiDgwStopTriggerPriceTypeEnumApiGw triggerPriceType) {
        this.triggerPriceType = triggerPriceType;
    }

    public CondiDgwStopTriggerConditionEnumApiGw getTriggerCond() {
        return triggerCond;
    }

    public void setTriggerCond(CondiDgwStopTriggerConditionEnumApiGw triggerCond) {
        this.triggerCond = triggerCond;
    }
}
