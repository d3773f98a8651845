/*
 * Converts account-equity client type codes: "I" gives INDIVIDUAL, "C" gives CORPORATE, and null
 * or any other string gives null.
 */
package com.brabetix.streaming.enumerator.api;

public enum ClientTypeApiGw {
    CORPORATE,
    INDIVIDUAL
    ;

    public static ClientTypeApiGw fromAccountEquityInfoClientType(String event) {
        if (event == null) {
            return null;
        }
        switch (event) {
            case "I":
                return INDIVIDUAL;
            case "C":
                return CORPORATE;
            default:
                return null;
        }
    }
}
