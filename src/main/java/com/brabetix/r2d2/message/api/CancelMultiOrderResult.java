package com.brabetix.r2d2.message.api;

public class CancelMultiOrderResult {
    /**
     * Null when the entry carries no error object.
     */
    private ApiGwErrorResponse errorResponse;
    /**
     * Boxed so a missing status stays distinguishable; the getter maps null to -1, which no real
     * HTTP status uses.
     */
    private Integer httpStatusCode;
    private String orderNo;
    
    public CancelMultiOrderResult() {
    }

    /**
     * Gets error response
     * @return Error response
     */
    public ApiGwErrorResponse getErrorResponse() {
        return errorResponse;
    }
    
    /**
     * Gets HTTP status code.
     * @return HTTP status code, or -1 if none.
     */
    public int getHttpStatusCode() {
        return httpStatusCode != null ? httpStatusCode : -1;
    }
    
    /**
     * Gets order number of an order being cancelled.
     * @return order number of an order being cancelled.
     */
    public String getOrderNo() {
        return orderNo;
    }
}
