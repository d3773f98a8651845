/*
 * Maps the trailing trigger source text, "last_price", "bid" or "offer", to its gateway enum. Null
 * and any other text give null, which the trailing condition stores as is.
 */
package com.brabetix.streaming.mymenu.condidgw.model.api.enums;

public enum CondiDgwTrailingTriggerConditionEnumApiGw {
    LAST_PRICE, BID, OFFER;
    
    public static CondiDgwTrailingTriggerConditionEnumApiGw fromRequestJsp(String value){
        if(value == null) return null;
        
        switch(value){
            case "last_price":
                return LAST_PRICE;
            case "bid":
                return BID;
            case "offer":
                return OFFER;
            default:
                return null;
        }
        
    }
}
