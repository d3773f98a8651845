/*
 * Enumerates validity types, each pairing a display name with the code
 * OrderEnumLookup.toValidityType matches on. DAY_EQ and DAY_DV both display "Day" and differ only
 * by code case, "Day" versus "DAY".
 */
package com.brabetix.streaming.enumerator;

public enum ValidityType {

    AUCTION("Auction", "GTA"),
    AUTO_M("Auto-M", "AUTO-M"),
    CANCEL("Cancel", "GTC"),
    DATE("Date", "GTD"),
    DAY_EQ("Day", "Day"),
    DAY_DV("Day", "DAY"),
    FOK("FOK", "FOK"),
    IOC("IOC", "IOC"),
    SESSION("Session", "GTS"),
    TIME("Time", "GTT");

    public final String displayName;
    public final String code;

    ValidityType(String displayName, String code) {
        this.displayName = displayName;
        this.code = code;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
