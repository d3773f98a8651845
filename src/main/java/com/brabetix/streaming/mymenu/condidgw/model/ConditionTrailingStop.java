/*
 * Holds one trigger as raw form strings plus a price. Only the gateway condition classes turn the
 * strings into enums, so any spelling is accepted here.
 */
package com.brabetix.streaming.mymenu.condidgw.model;

public class ConditionTrailingStop {
    
    private String triggerCond;
    private String triggerPriceType;
    /**
     * Boxed, so it can be null, and the gateway condition classes copy it unchanged, null
     * included.
     */
    private Double triggerPrice;
    
    //getters and setters
    public String getTriggerCond(){
        return triggerCond;
    }
    public void setTriggerCond(String triggerCond){
        this.triggerCond = triggerCond;
    }
    
    //getters and setters
    public String getTriggerPriceType(){
        return triggerPriceType;
    }
    public void setTriggerPriceType(String triggerPriceType){
        this.triggerPriceType = triggerPriceType;
    }
    
    //getters and setters
    public Double getTriggerPrice(){
        return triggerPrice;
    }
    public void setTriggerPrice(Double triggerPrice){
        this.triggerPrice = triggerPrice;
    }
}
