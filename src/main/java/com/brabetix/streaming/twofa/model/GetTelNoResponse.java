/*
 * Phone number response holding a GetTelNoResult plus its own message string, kept separate from
 * the inherited Error message.
 */
package com.brabetix.streaming.twofa.model;

public class GetTelNoResponse extends BaseResponse {
    private GetTelNoResult result;
    private String message;

    public String getMessage() {
        return message;
    }

    public GetTelNoResult getResult() {
        return result;
    }
}
