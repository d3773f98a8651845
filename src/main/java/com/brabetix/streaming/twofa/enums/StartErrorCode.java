/*
 * Maps four fixed error code strings to named constants, and lookup turns a received code string
 * back into its constant.
 */
package com.brabetix.streaming.twofa.enums;

public enum StartErrorCode {
    LOCK_BY_ADMIN("U-107"),
    INVALID_CAPTCHA("U-605"),
    REACH_MAX_AUTH("U-607"),
    NO_METHOD_AVAILABLE("U-606");

    StartErrorCode(String value){
        this.value = value;
    }
    /**
     * Package-private and set once per constant by the constructor; lookup compares incoming codes
     * against it.
     */
    String value;

    /**
     * Checks each constant in turn while ignoring case, so "u-605" resolves to INVALID_CAPTCHA.
     * Any code that matches none of them, including null, returns null, so callers must null-check
     * the result.
     */
    public static StartErrorCode lookup(String errorCode) {
        if(StartErrorCode.LOCK_BY_ADMIN.value.equalsIgnoreCase(errorCode)){
            return StartErrorCode.LOCK_BY_ADMIN;
        }
        else if(StartErrorCode.INVALID_CAPTCHA.value.equalsIgnoreCase(errorCode)){
            return StartErrorCode.INVALID_CAPTCHA;
        }
        else if(StartErrorCode.REACH_MAX_AUTH.value.equalsIgnoreCase(errorCode)){
            return StartErrorCode.REACH_MAX_AUTH;
        }
        else if(StartErrorCode.NO_METHOD_AVAILABLE.value.equalsIgnoreCase(errorCode)){
            return StartErrorCode.NO_METHOD_AVAILABLE;
        }else {
            return null;
        }
    }
}
