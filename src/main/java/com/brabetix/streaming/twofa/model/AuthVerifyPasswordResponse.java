/*
 * Password verification response carrying only the inherited success flag and error.
 */
package com.brabetix.streaming.twofa.model;

public class AuthVerifyPasswordResponse extends BaseResponse {
}
