/*
 * Three states, ENABLE, DISABLE and HIDE, with no attached values or behaviour.
 */
package com.brabetix.streaming.twofa.enums;

public enum ChangeTelNoFlag {
    ENABLE,
    DISABLE,
    HIDE;
}
