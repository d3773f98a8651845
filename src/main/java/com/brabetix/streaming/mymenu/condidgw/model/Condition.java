/*
 * Adds a trigger symbol to the inherited trigger condition, price type and price, and
 * CondiDgwStopConditionApiGw copies all four.
 */
package com.brabetix.streaming.mymenu.condidgw.model;

public class Condition extends ConditionTrailingStop{
    
    private String triggerSymbol;
    
    //getters and setters    
    public String getTriggerSymbol(){
        return triggerSymbol;
    }
    public void setTriggerSymbol(String triggerSymbol){
        this.triggerSymbol =  triggerSymbol;
    }
    
}
