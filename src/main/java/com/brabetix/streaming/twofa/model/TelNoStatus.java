/*
 * Status of a phone number: a TelNoStatusEnum value together with the strings enumType and
 * meaning, all read-only here.
 */
package com.brabetix.streaming.twofa.model;

import com.brabetix.streaming.twofa.enums.TelNoStatusEnum;

public class TelNoStatus {

    private String enumType;
    private String meaning;
    private TelNoStatusEnum value;

    public String getEnumType() {
        return enumType;
    }

    public String getMeaning() {
        return meaning;
    }

    public TelNoStatusEnum getValue() {
        return value;
    }
}
