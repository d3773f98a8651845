/*
 * Maps the form's trigger price type text to the stop condition's gateway enum, returning null for
 * null or any unmatched text.
 */
package com.brabetix.streaming.mymenu.condidgw.model.api.enums;

public enum CondiDgwStopTriggerPriceTypeEnumApiGw {
    PRICE, PERCENTAGE, PRIOR_PRICE, PRIOR_PERCENTAGE;
    
    public static CondiDgwStopTriggerPriceTypeEnumApiGw fromRequestJsp(String value){
        if(value == null) return null;
        
        switch(value){
            case "price":
                return PRICE;
            case "percentage":
                return PERCENTAGE;
            case "prior_price":
                return PRIOR_PRICE;
            case "prior_percentage":
                return PRIOR_PERCENTAGE;
            // "Price" with a capital returns null, since String switches compare exactly.
            default:
                return null;
        }
    }
}
