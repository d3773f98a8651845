/*
 * Authentication response that adds an AuthResult to the inherited success flag and error.
 */
package com.brabetix.streaming.twofa.model;

public class AuthResponse extends BaseResponse {

    private AuthResult result;

    public AuthResult getResult() {
        return result;
    }

}
