/*
 * Shared response base: response classes such as StartResponse inherit this success flag and
 * Error, and add their own result field where needed.
 */
package com.brabetix.streaming.twofa.model;

public class BaseResponse {

    private boolean success;
    private com.brabetix.streaming.twofa.model.Error error;

    public boolean isSuccess() {
        return success;
    }

    public com.brabetix.streaming.twofa.model.Error getError() {
        return error;
    }
}
