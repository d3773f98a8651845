/*
 * Result of OTP verification, adding nothing to StartResult's members.
 */
package com.brabetix.streaming.twofa.model;

public class VerifyOtpResult extends StartResult {
}
