/*
 * Converts user-facing order strings into the PriceType and ValidityType enums and keeps string
 * tables for order-entry choices. Both lookup methods match exact, case-sensitive strings and fall
 * back to a default instead of failing on an unknown value. The arrays are read by index, and
 * arrays that share a prefix (names, codes, descriptions) line up position by position, so
 * reordering one means reordering its partners.
 */
package com.brabetix.streaming.enumerator;

public final class OrderEnumLookup {

    /**
     * Compares the argument against ExtendedPriceType display names in turn, and a null argument
     * throws NullPointerException because equals is called on it. "ATC" and any other unmatched
     * text fall through to LIMIT: "MP-MTL" gives PriceType.MP_MTL, but "atc" gives LIMIT.
     */
    public static PriceType toPriceType(String priceTypeName) {
        if (priceTypeName.equals(ExtendedPriceType.LIMIT.displayName))
            return PriceType.LIMIT;
        if (priceTypeName.equals(ExtendedPriceType.ATO.displayName))
            return PriceType.ATO;
        if (priceTypeName.equals(ExtendedPriceType.MP.displayName))
            return PriceType.MP;
        if (priceTypeName.equals(ExtendedPriceType.MP_MKT.displayName))
            return PriceType.MP_MKT;
        if (priceTypeName.equals(ExtendedPriceType.MP_MTL.displayName))
            return PriceType.MP_MTL;

        return PriceType.LIMIT;
    }

    /**
     * Matches ValidityType codes exactly, so "DAY" yields DAY_DV while "Day" yields DAY_EQ. An
     * unmatched code falls back to DAY_EQ, and null throws.
     */
    public static ValidityType toValidityType(String code) {
        if (code.equals(ValidityType.AUCTION.code))
            return ValidityType.AUCTION;
        if (code.equals(ValidityType.AUTO_M.code))
            return ValidityType.AUTO_M;
        if (code.equals(ValidityType.CANCEL.code))
            return ValidityType.CANCEL;
        if (code.equals(ValidityType.DATE.code))
            return ValidityType.DATE;
        if (code.equals(ValidityType.DAY_EQ.code))
            return ValidityType.DAY_EQ;
        if (code.equals(ValidityType.DAY_DV.code))
            return ValidityType.DAY_DV;
        if (code.equals(ValidityType.FOK.code))
            return ValidityType.FOK;
        if (code.equals(ValidityType.IOC.code))
            return ValidityType.IOC;
        if (code.equals(ValidityType.SESSION.code))
            return ValidityType.SESSION;
        if (code.equals(ValidityType.TIME.code))
            return ValidityType.TIME;

        return ValidityType.DAY_EQ;
    }

    public static final String[] PRICE_TYPE_NAMES = new String[] {
            "Limit",
            "ATO",
            "ATC",
            "MP",
            "MP-MKT",
            "MP-MTL",
            "Cancel"
    };
    /**
     * Uses the same slots as PRICE_TYPE_NAMES with the "Cancel" entry blanked, so index positions
     * stay valid for both arrays.
     */
    public static final String[] PRICE_TYPE_NAMES_NO_CANCEL = new String[] {
            "Limit",
            "ATO",
            "ATC",
            "MP",
            "MP-MKT",
            "MP-MTL",
            ""
    };

    public static final String[] VALIDITY_NAMES = new String[] {
            "Day",
            "FOK",
            "IOC",
            "Cancel"
    };
    public static final String[] VALIDITY_NAMES_NO_CANCEL = new String[] {
            "Day",
            "FOK",
            "IOC",
            ""
    };
    /**
     * Parallel to VALIDITY_CODES: index 0 "Auction" pairs with "GTA", index 2 "Cancel" with "GTC",
     * and the second "Cancel" at index 9 with an empty code.
     */
    public static final String[] VALIDITY_NAMES_ALL = new String[] {
            "Auction",
            "Auto-M",
            "Cancel",
            "Date",
            "Day",
            "FOK",
            "IOC",
            "Session",
            "Time",
            "Cancel"
    };
    public static final String[] VALIDITY_CODES = new String[] {
            "GTA",
            "AUTO-M",
            "GTC",
            "GTD",
            "DAY",
            "FOK",
            "IOC",
            "GTS",
            "GTT",
            ""
    };

    public static final String[] DERIV_PRICE_TYPE_NAMES = new String[] {
            "Limit",
            "ATO",
            "MP",
            "MP-MKT",
            "MP-MTL",
            "Cancel",
    };
    /**
     * Index-aligned with DERIV_PRICE_TYPE_NAMES, whose "Cancel" slot maps to an empty code.
     */
    public static final String[] DERIV_PRICE_TYPE_CODES = new String[] {
            "LIMIT",
            "ATO",
            "MP",
            "MP-MKT",
            "MP-MTL",
            "",
    };

    public static final String[] STOP_CONDITION_NAMES = new String[] {
            "Cond.",
            "Bid >= Stop price",
            "Bid <= Stop price",
            "Ask >= Stop price",
            "Ask <= Stop price",
            "Last >= Stop price",
            "Last <= Stop price",
            "Cancel"
    };
    /**
     * Index-aligned with STOP_CONDITION_NAMES and STOP_CONDITION_DESCRIPTIONS. For example, index
     * 3, "Ask >= Stop price", carries code "1", and the placeholder first entry and the closing
     * "Cancel" entry both carry empty codes.
     */
    public static final String[] STOP_CONDITION_CODES = new String[] {
            "",
            "3",
            "4",
            "1",
            "2",
            "5",
            "6",
            "",
    };
    public static final String[] STOP_CONDITION_DESCRIPTIONS = new String[] {
            "",
            "Bid is higher than or equal",
            "Bid is lower than or equal",
            "Ask is higher than or equal",
            "Ask is lower than or equal",
            "Last is higher than or equal",
            "Last is lower than or equal",
            ""
    };
}
