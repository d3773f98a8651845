/*
 * Converts price-type values from three sources into one gateway enum. Each converter returns null
 * for null input and for any value it does not list, so callers must handle null.
 */
package com.brabetix.streaming.enumerator.api;

import com.brabetix.streaming.enumerator.ExtendedPriceType;

public enum PriceTypeEnumApiGw {
    LIMIT,
    ATO,
    ATC,
    SPECIAL_MARKET,
    MARKET,
    MARKET_TO_LEVEL
    ;

    /**
     * The match is exact and case-sensitive. Only "limit" and "mtl" are recognised, so "LIMIT" or
     * "market" give null.
     */
    public static PriceTypeEnumApiGw fromCondiDgwPriceTypeJsp(String jsp) {
        if (jsp == null) {
            return null;
        }
        switch (jsp) {
            case "limit":
                return LIMIT;
            case "mtl":
                return MARKET_TO_LEVEL;
            default:
                return null;
        }
    }

    /**
     * Both ATO and EQ_ATO collapse to ATO. Any ExtendedPriceType not listed here, and null, gives
     * null.
     */
    public static PriceTypeEnumApiGw fromPlaceOrderPriceTypeJsp(ExtendedPriceType jsp) {
        if (jsp == null) {
            return null;
        }
        switch (jsp) {
            case LIMIT:
                return LIMIT;
            case MP: {
                return SPECIAL_MARKET;
            }
            case MP_MTL: {
                return MARKET_TO_LEVEL;
            }
            case MP_MKT:
                return MARKET;
            case ATO:
            case EQ_ATO:
                return ATO;
            case EQ_ATC:
                return ATC;
            default:
                return null;
        }
    }

    public static PriceTypeEnumApiGw fromChangeOrderPriceTypeJsp(String jsp) {
        if (jsp == null) {
            return null;
        }
        switch (jsp) {
            case "ATO":
                return ATO;
            case "ATC":
                return ATC;
            case "MP":
                return SPECIAL_MARKET;
            case "MP-MKT":
                return MARKET;
            case "MP-MTL":
                return MARKET_TO_LEVEL;
            // A blank price type means LIMIT. A string of spaces is not blank here and gives null,
            // as does "mp" in lower case.
            case "":
                return LIMIT;
            default:
                return null;
        }
    }
}
