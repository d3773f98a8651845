/*
 * Classifies an order type id by exact match against one fixed id per check; any other id gives
 * false.
 */
package com.brabetix.streaming.mymenu.util;

public final class OrderTypeChecks {

    public static boolean isStopType(int orderTypeId) {
        return 21 == orderTypeId;
    }

    public static boolean isTrailingType(int orderTypeId) {
        return 23 == orderTypeId;
    }

    public static boolean isConditionalType(int orderTypeId) {
        return 24 == orderTypeId;
    }

}
