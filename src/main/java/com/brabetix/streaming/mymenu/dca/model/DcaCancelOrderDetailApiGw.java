/*
 * Outcome of cancelling one policy: its number, the HTTP status code and an ApiGwErrorResponse.
 * Only getters are declared, so httpStatusCode reads zero if never filled.
 */
package com.brabetix.streaming.mymenu.dca.model;

import com.brabetix.r2d2.message.api.ApiGwErrorResponse;

public class DcaCancelOrderDetailApiGw {
    private String policyNo;
    private int httpStatusCode;
    private ApiGwErrorResponse errorResponse;

    public String getPolicyNo() {
        return policyNo;
    }

    public int getHttpStatusCode() {
        return httpStatusCode;
    }

    public ApiGwErrorResponse getErrorResponse() {
        return errorResponse;
    }
}
