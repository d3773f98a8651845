/*
 * Maps the form's session validity text to the gateway session enum. The request classes consult
 * it only when the order's validity type is SESSION.
 */
package com.brabetix.streaming.mymenu.condidgw.model.api.enums;

public enum CondiDgwValidityConditionEnumApiGw {
    OPEN_1, PRE_OPEN_2, OPEN_2, CALL_MARKET, CLOSE;

    public static CondiDgwValidityConditionEnumApiGw fromRequestJsp(String value) {
        if (value == null) {
            return null;
        }

        switch (value) {
            // Form texts differ from the constant names: "pre_open2" gives PRE_OPEN_2 and
            // "callmarket" gives CALL_MARKET. Any new value therefore needs its own explicit case.
            case "open1":
                return OPEN_1;
            case "pre_open2":
                return PRE_OPEN_2;
            case "open2":
                return OPEN_2;
            case "callmarket":
                return CALL_MARKET;
            case "close":
                return CLOSE;
            default:
                return null;
        }
    }
}
