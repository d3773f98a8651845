package com.brabetix.streaming.mymenu.condiseos.model;

import com.google.gson.annotations.SerializedName;

/**
 * Names the three kinds of conditional order. The Gson names fix the JSON form, toString gives
 * display labels, and lookup parses short lowercase keys.
 */
public enum CondiSeosType {
    @SerializedName("STOP")
    STOP_ORDER,
    @SerializedName("TRAILING_STOP")
    TRAILING_STOP,
    @SerializedName("BRACKET")
    BRACKET_ORDER;

    @Override
    public final String toString() {
        switch (this) {
            case STOP_ORDER:
                return "Stop Order";
            case TRAILING_STOP:
                return "Trailing Stop";
            case BRACKET_ORDER:
                return "Bracket Order";
        }
        // Falls back to the constant name for any constant without a case above; none of the three
        // current constants reaches this line.
        return super.toString();
    }

    public static CondiSeosType lookup(String condiSeosType) {
        // The match ignores case and accepts null. "Trailing" gives TRAILING_STOP, while
        // "trailing_stop", null or any other text gives null.
        if ("stop".equalsIgnoreCase(condiSeosType)) {
            return STOP_ORDER;
        } else if ("trailing".equalsIgnoreCase(condiSeosType)) {
            return TRAILING_STOP;
        } else if ("bracket".equalsIgnoreCase(condiSeosType)) {
            return BRACKET_ORDER;
        } else {
            return null;
        }
    }
}
