/*
 * Condition types as the gateway names them, with a one-to-one conversion from the model's
 * CondiSeosType.
 */
package com.brabetix.streaming.mymenu.condiseos.model.api.enums;

import com.brabetix.streaming.mymenu.condiseos.model.CondiSeosType;

public enum CondiSeosConditionTypeEnumApiGw {

    STOP,
    TRAILING_STOP,
    BRACKET;

    public static CondiSeosConditionTypeEnumApiGw fromConditionTypeJsp(CondiSeosType condiSeosConditionTypeJsp) {
        // A null type maps to null, and then the place-order request fills none of its
        // condition-specific fields.
        if (condiSeosConditionTypeJsp == null) {
            return null;
        }

        switch (condiSeosConditionTypeJsp) {
            case STOP_ORDER:
                return STOP;
            case TRAILING_STOP:
                return TRAILING_STOP;
            case BRACKET_ORDER:
                return BRACKET;

            default:
                return null;
        }
    }

}
