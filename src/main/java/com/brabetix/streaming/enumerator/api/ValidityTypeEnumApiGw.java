/*
 * Converts validity values from two sources into the gateway validity enum, using null for null or
 * unlisted input.
 */
package com.brabetix.streaming.enumerator.api;

import com.brabetix.streaming.enumerator.ValidityType;

public enum ValidityTypeEnumApiGw {
    DAY,
    DATE,
    SESSION,
    FOK,
    IOC,
    ;

    public static ValidityTypeEnumApiGw fromCondiDgwValidityTypeJsp(String jsp) {
        if (jsp == null) {
            return null;
        }
        // Only the exact lower-case "day", "date" and "session" match.
        switch (jsp) {
            case "day":
                return DAY;
            case "date":
                return DATE;
            case "session":
                return SESSION;
            default:
                return null;
        }
    }

    public static ValidityTypeEnumApiGw fromPlaceOrderValidityType(ValidityType validityType) {
        if (validityType == null) {
            return null;
        }
        // DAY_EQ and DAY_DV both become DAY. This converter never yields DATE or SESSION.
        switch (validityType) {
            case DAY_EQ:
            case DAY_DV:
                return DAY;
            case FOK:
                return FOK;
            case IOC:
                return IOC;
            default:
                return null;
        }
    }
}
