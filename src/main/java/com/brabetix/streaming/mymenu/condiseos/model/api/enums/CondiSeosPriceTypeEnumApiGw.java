/*
 * Order price types as the gateway names them.
 */
package com.brabetix.streaming.mymenu.condiseos.model.api.enums;

public enum CondiSeosPriceTypeEnumApiGw {
    LIMIT,
    ATO,
    ATC,
    MP,
    MP_MKT,
    MP_MTL;

    public static CondiSeosPriceTypeEnumApiGw fromCondiSeosPriceTypeJsp(String condiSeosPriceTypeJsp) {
        if (condiSeosPriceTypeJsp == null) {
            return null;
        }

        // The match is exact and case-sensitive, and only "LIMIT" and "MP_MTL" convert; any other
        // text, including the names of the other four constants, yields null. The null check comes
        // first because a switch on a null String throws NullPointerException.
        switch (condiSeosPriceTypeJsp) {
            case "LIMIT":
                return LIMIT;
            case "MP_MTL":
                return MP_MTL;

            default:
                return null;
        }
    }


}
