/*
 * Single-constant enum that types the remaining methods listed in FindTwoFaSessionIdResult.
 */
package com.brabetix.streaming.twofa.enums;

public enum LoginPcVerificationMethod {
    DEVICE;
}
