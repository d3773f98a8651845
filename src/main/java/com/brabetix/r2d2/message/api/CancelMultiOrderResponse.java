/*
 * Holds the same CancelMultiOrderResult list as CancelMultiCondiOrderResponse, but under the field
 * name results instead of cancelResults.
 */
package com.brabetix.r2d2.message.api;

import java.util.List;

public class CancelMultiOrderResponse {
    private List<CancelMultiOrderResult> results;
    
    public CancelMultiOrderResponse() {
        
    }
    
    public List<CancelMultiOrderResult> getResults() {
        return results;
    }
    
}
