/*
 * Converts NVDR indicators into a trustee id type. These converters only ever return NVDR or
 * LOCAL, never TTF or BUY_IN.
 */
package com.brabetix.streaming.enumerator.api;

public enum TrusteeIdTypeEnumApiGw {
    LOCAL,
    TTF,
    NVDR,
    BUY_IN,
    ;

    public static TrusteeIdTypeEnumApiGw fromCondiDgwNvdrJsp(String jsp) {
        // Null and every string other than "2" give LOCAL.
        if ("2".equals(jsp)) {
            return NVDR;
        } else {
            return LOCAL;
        }
    }

    public static TrusteeIdTypeEnumApiGw fromPlaceOrderNvdrJsp(boolean jsp) {
        if (jsp) {
            return NVDR;
        } else {
            return LOCAL;
        }
    }
}
