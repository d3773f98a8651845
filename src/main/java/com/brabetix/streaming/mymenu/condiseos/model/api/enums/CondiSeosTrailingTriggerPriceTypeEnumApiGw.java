/*
 * Units for a trailing-stop trigger amount, as the gateway names them.
 */
package com.brabetix.streaming.mymenu.condiseos.model.api.enums;

public enum CondiSeosTrailingTriggerPriceTypeEnumApiGw {
    BAHT,
    PERCENT;


    public static CondiSeosTrailingTriggerPriceTypeEnumApiGw fromTriggerPriceTypeJsp(String trailingTriggerTypeJsp) {
        if (trailingTriggerTypeJsp == null) {
            return null;
        }

        // The match is exact and case-sensitive: "BAHT" and "PERCENT" convert, while "baht" or "%"
        // give null.
        switch (trailingTriggerTypeJsp) {

            case "BAHT":
                return BAHT;

            case "PERCENT":
                return PERCENT;

            default:
                return null;
        }
    }

}
