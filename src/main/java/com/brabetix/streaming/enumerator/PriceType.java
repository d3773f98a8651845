/*
 * Enumerates the price types OrderEnumLookup.toPriceType returns, each pairing a display name with
 * a code; toString yields the constant name.
 */
package com.brabetix.streaming.enumerator;

public enum PriceType {

    LIMIT("Limit", "LIMIT"),
    ATO("ATO", "ATO"),
    MP("MP", "MP"),
    MP_MKT("MP-MKT", "MP-MKT"),
    MP_MTL("MP-MTL", "MP-MTL");

    public final String displayName;
    public final String code;

    PriceType(String displayName, String code) {
        this.displayName = displayName;
        this.code = code;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
