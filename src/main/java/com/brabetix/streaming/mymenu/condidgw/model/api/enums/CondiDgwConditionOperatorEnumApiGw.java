/*
 * Maps the form's lowercase operator text to the gateway operator that joins stop conditions.
 */
package com.brabetix.streaming.mymenu.condidgw.model.api.enums;

public enum CondiDgwConditionOperatorEnumApiGw {
    AND, OR;
    
    public static CondiDgwConditionOperatorEnumApiGw fromRequestJsp(String value) {
        // Switching on a null String would throw. Unmatched text such as "AND" also returns null.
        if (value == null) {
            return null;
        }

        switch (value) {
            case "and":
                return AND;
            case "or":
                return OR;
            default:
                return null;
        }
    }
}
