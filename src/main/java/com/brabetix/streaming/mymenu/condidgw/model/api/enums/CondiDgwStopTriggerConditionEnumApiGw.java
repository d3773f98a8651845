/*
 * Translates a stop trigger condition from its lowercase form text to the gateway enum. Each text
 * is the constant name in lower case, so "last_ge" gives LAST_GE.
 */
package com.brabetix.streaming.mymenu.condidgw.model.api.enums;

public enum CondiDgwStopTriggerConditionEnumApiGw {
    BID_GE, BID_LE, OFFER_GE, OFFER_LE, LAST_GE, LAST_LE, HIGH_GE, HIGH_LE, LOW_GE, LOW_LE, AVG_GE, AVG_LE, INDEX_GE, INDEX_LE;

    public static CondiDgwStopTriggerConditionEnumApiGw fromRequestJsp(String value) {
        // The null check comes first because a switch on a null String throws
        // NullPointerException.
        if (value == null) {
            return null;
        }

        switch (value) {
            case "bid_ge":
                return BID_GE;
            case "bid_le":
                return BID_LE;
            case "offer_ge":
                return OFFER_GE;
            case "offer_le":
                return OFFER_LE;
            case "last_ge":
                return LAST_GE;
            case "last_le":
                return LAST_LE;
            case "high_ge":
                return HIGH_GE;
            case "high_le":
                return HIGH_LE;
            case "low_ge":
                return LOW_GE;
            case "low_le":
                return LOW_LE;
            case "avg_ge":
                return AVG_GE;
            case "avg_le":
                return AVG_LE;
            case "index_ge":
                return INDEX_GE;
            case "index_le":
                return INDEX_LE;
            // Matching is exact and case-sensitive, so "LAST_GE" or " last_ge" falls through to
            // null. The stop condition stores that null rather than failing.
            default:
                return null;
        }
    }
}
