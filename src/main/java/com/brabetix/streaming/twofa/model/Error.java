/*
 * Error body of a BaseResponse: a code, a message and an optional ErrorDetail, all read-only here.
 */
package com.brabetix.streaming.twofa.model;

public class Error {
    private String code;
    private String message;
    private ErrorDetail detail;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ErrorDetail getDetail() {
        return detail;
    }
}
