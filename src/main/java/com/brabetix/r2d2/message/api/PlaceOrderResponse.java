/*
 * Holds a single order number string, null until assigned.
 */
package com.brabetix.r2d2.message.api;

public class PlaceOrderResponse {
    
    private String orderNo;
    
    public PlaceOrderResponse() {
    }
    
    public String getOrderNo() {
        return orderNo;
    }
    
}
