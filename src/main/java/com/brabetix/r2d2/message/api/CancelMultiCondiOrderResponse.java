/*
 * Wraps a list of per-order cancel results that stays null unless assigned, since nothing here
 * fills it.
 */
package com.brabetix.r2d2.message.api;

import java.util.List;

public class CancelMultiCondiOrderResponse {
    private List<CancelMultiOrderResult> cancelResults;
    
    public CancelMultiCondiOrderResponse() {
        
    }
    
    public List<CancelMultiOrderResult> getCancelResults() {
        return cancelResults;
    }
}
