/*
 * Maps the trailing price type text to SPREAD or PERCENTAGE. "percentage" here and in the stop
 * price type enum map to two distinct enum types, so the two are not interchangeable.
 */
package com.brabetix.streaming.mymenu.condidgw.model.api.enums;

public enum CondiDgwTrailingTriggerPriceTypeEnumApiGw {
    SPREAD, PERCENTAGE;
    
    public static CondiDgwTrailingTriggerPriceTypeEnumApiGw fromRequestJsp(String value){
        if(value == null) return null;
        
        switch(value){
            case "spread":
                return SPREAD;
            case "percentage":
                return PERCENTAGE;
            default:
                return null;
        }
    }
}
