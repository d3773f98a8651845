/*
 * Stop trigger conditions for the gateway, each comparing the last price with the stop price.
 */
package com.brabetix.streaming.mymenu.condiseos.model.api.enums;

public enum CondiSeosStopTriggerConditionEnumApiGw {
    LAST_GREATER_EQUAL_STOP_PX,
    LAST_LESS_EQUAL_STOP_PX;

    public static CondiSeosStopTriggerConditionEnumApiGw fromStopTriggerConditionJsp(String stopTriggerConditionJsp) {
        if (stopTriggerConditionJsp == null) {
            return null;
        }

        // Maps operator text, so ">=" gives LAST_GREATER_EQUAL_STOP_PX. Anything else, including a
        // spaced form such as " >=", gives null. Null is checked above because a switch on a null
        // String throws.
        switch (stopTriggerConditionJsp) {

            case ">=":
                return LAST_GREATER_EQUAL_STOP_PX;

            case "<=":
                return LAST_LESS_EQUAL_STOP_PX;

            default:
                return null;
        }
    }

}
