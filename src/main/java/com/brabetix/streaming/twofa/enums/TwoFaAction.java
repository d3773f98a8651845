/*
 * Two action constants, MIGRATION and REGISTER_DEVICE, with no attached values.
 */
package com.brabetix.streaming.twofa.enums;

public enum TwoFaAction {
    MIGRATION, REGISTER_DEVICE
}
