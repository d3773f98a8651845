/*
 * Maps U-002 to invalid_request and U-501 to invalid_grant; any other code, including U-550 and
 * null, yields server_error.
 */
package com.brabetix.streaming.util;

public final class OAuthErrorMapper {
    public static String mapErrorCode(String code) {
        if ("U-002".equals(code)) {
            return "invalid_request";
        } else if ("U-501".equals(code)) {
            return "invalid_grant";
        } else if ("U-550".equals(code)) {
        }
        return "server_error";
    }
}
