/*
 * Response that wraps a GenerateSessionRefResult, whose only field is the session reference.
 */
package com.brabetix.streaming.twofa.model;

public class GenerateSessionRefResponse extends BaseResponse {

    private GenerateSessionRefResult result;

    public GenerateSessionRefResult getResult() {
        return result;
    }
}
