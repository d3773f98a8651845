/*
 * Enumerates price types, each pairing a display name with a code. EQ_ATO and ATO share the
 * display name "ATO" and differ only in code.
 */
package com.brabetix.streaming.enumerator;

public enum ExtendedPriceType {

    LIMIT("Limit", "limit"),
    ATO_ATC("ATO/ATC", "atoatc"),
    EQ_ATO("ATO", "ato"),
    EQ_ATC("ATC", "atc"),
    ATO("ATO", "ATO"),
    MP("MP", "mp"),
    MP_MKT("MP-MKT", "mpmkt"),
    MP_MTL("MP-MTL", "mpmtl");

    public final String displayName;
    public final String code;

    ExtendedPriceType(String displayName, String code) {
        this.displayName = displayName;
        this.code = code;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
