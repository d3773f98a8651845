/*
 * Gateway form of a trailing stop's single condition. It holds the trigger price plus the price
 * type and trigger source mapped from form strings, and it has no trigger symbol.
 */
package com.brabetix.streaming.mymenu.condidgw.model.api.request;

import com.brabetix.streaming.mymenu.condidgw.model.ConditionTrailingStop;
import com.brabetix.streaming.mymenu.condidgw.model.api.enums.CondiDgwTrailingTriggerConditionEnumApiGw;
import com.brabetix.streaming.mymenu.condidgw.model.api.enums.CondiDgwTrailingTriggerPriceTypeEnumApiGw;

public class CondiDgwTrailingConditionApiGw {

    private Double triggerPrice;
    private CondiDgwTrailingTriggerPriceTypeEnumApiGw triggerPriceType;
    private CondiDgwTrailingTriggerConditionEnumApiGw triggerCond;

    /**
     * Accepts any ConditionTrailingStop, including the Condition subclass, whose triggerSymbol is
     * then dropped. A null argument throws NullPointerException on the first getter call, so the
     * caller checks for null first.
     */
    public CondiDgwTrailingConditionApiGw(ConditionTrailingStop condition){
        this.triggerPrice = condition.getTriggerPrice();
        this.triggerPriceType = CondiDgwTrailingTriggerPriceTypeEnumApiGw.fromRequestJsp(condition.getTriggerPriceType());
        // Unmatched text, such as "last" instead of "last_price", leaves triggerCond null.
        this.triggerCond = CondiDgwTrailingTriggerConditionEnumApiGw.fromRequestJsp(condition.getTriggerCond());
    }
    
    public Double getTriggerPrice() {
        return triggerPrice;
    }

    public void setTriggerPrice(Double triggerPrice) {
        this.triggerPrice = triggerPrice;
    }

    public CondiDgwTrailingTriggerPriceTypeEnumApiGw getTriggerPriceType() {
        return triggerPriceType;
    }

    public void setTriggerPriceType(CondiDgwTrailingTriggerPriceTypeEnumApiGw triggerPriceType) {
        this.triggerPriceType = triggerPriceType;
    }

    public CondiDgwTrailingTriggerConditionEnumApiGw getTriggerCond() {
        return triggerCond;
    }

    public void setTriggerCond(CondiDgwTrailingTriggerConditionEnumApiGw triggerCond) {
        this.triggerCond = triggerCond;
    }

}
