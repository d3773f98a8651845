/*
 * Response that wraps a GetHostResult holding the two host strings.
 */
package com.brabetix.streaming.twofa.model;

public class GetHostResponse extends BaseResponse {

    private GetHostResult result;

    public GetHostResult getResult() {
        return result;
    }
}
