/*
 * Three single-letter status codes, which TelNoStatus holds as its value.
 */
package com.brabetix.streaming.twofa.enums;

public enum TelNoStatusEnum {
    U,
    A,
    W;
}
