/*
 * Response that wraps a StartResult holding the session id and the remaining methods.
 */
package com.brabetix.streaming.twofa.model;

public class StartResponse extends BaseResponse {

    private StartResult result;

    public StartResult getResult() {
        return result;
    }
}
