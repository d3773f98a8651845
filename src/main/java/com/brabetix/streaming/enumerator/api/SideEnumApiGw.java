/*
 * Converts single-letter side codes into the gateway side enum, returning null for null or
 * unrecognised codes.
 */
package com.brabetix.streaming.enumerator.api;

public enum SideEnumApiGw {
    BUY,
    SELL,
    COVER_BUY,
    SHORT_SELL
    ;

    /**
     * Only "B" and "S" are accepted. Here "C" and "H" give null even though the place-order
     * converter maps them.
     */
    public static SideEnumApiGw fromCondiSideJsp(String side) {
        if (side == null) {
            return null;
        }
        switch (side) {
            case ("B"):
                return BUY;
            case ("S"):
                return SELL;
            default:
                return null;
        }
    }

    /**
     * Adds "C" for COVER_BUY and "H" for SHORT_SELL to the plain buy and sell codes.
     */
    public static SideEnumApiGw fromPlaceOrderSideJsp(String side) {
        if (side == null) {
            return null;
        }
        switch (side) {
            case ("B"):
                return BUY;
            case ("S"):
                return SELL;
            case ("C"):
                return COVER_BUY;
            case ("H"):
                return SHORT_SELL;
            default:
                return null;
        }
    }
}
