/*
 * Per-symbol place-order outcome holding the symbol, a success flag and an ApiGwErrorResponse.
 * success reads false unless it is filled.
 */
package com.brabetix.streaming.mymenu.dca.model;

import com.brabetix.r2d2.message.api.ApiGwErrorResponse;

public class DcaPlaceOrderDetailApiGw {
    private String symbol;
    private boolean success;
    private ApiGwErrorResponse errorResponse;

    public boolean isSuccess() {
        return success;
    }

    public ApiGwErrorResponse getErrorResponse() {
        return errorResponse;
    }

    public String getSymbol() {
        return symbol;
    }
}
