/*
 * Response that wraps a FindTwoFaSessionIdResult alongside the inherited success flag and error.
 */
package com.brabetix.streaming.twofa.model;

public class FindTwoFaSessionIdResponse extends BaseResponse {
    private FindTwoFaSessionIdResult result;

    public FindTwoFaSessionIdResult getResult() {
        return result;
    }
}
