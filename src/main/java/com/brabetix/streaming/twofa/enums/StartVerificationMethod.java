/*
 * Verification methods that StartResult lists as still remaining after the start call.
 */
package com.brabetix.streaming.twofa.enums;

public enum StartVerificationMethod {

    PASSWORD, PDPA, DEVICE
}
