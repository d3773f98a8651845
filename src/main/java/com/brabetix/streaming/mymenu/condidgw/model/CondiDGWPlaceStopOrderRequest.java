/*
 * Holds the form data for a stop order: the base order fields plus a list of trigger conditions
 * and the text operator joining them. CondiDgwStopPlaceOrderRequestApiGw reads it to build the
 * gateway request.
 */
package com.brabetix.streaming.mymenu.condidgw.model;

import java.util.ArrayList;

public class CondiDGWPlaceStopOrderRequest extends BaseCondiDGWPlaceOrderRequest {
    
    private ArrayList<Condition> conditions;
    private String conditionOperator;
    
    public void setConditions(ArrayList<Condition> conditions){
        this.conditions = conditions;
    }
    
    
    public void setConditionOperator(String conditionOperator){
        this.conditionOperator = conditionOperator;
    }
    
    public ArrayList<Condition> getConditions(){
        return this.conditions;
    }
    
    public String getConditionOperator(){
        return this.conditionOperator;
    }
    
}
