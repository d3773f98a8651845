/*
 * Int constants rather than an enum. SINGLE_HOST, DIRECT and UNKNOWN all equal 3, so a switch can
 * use only one of them as a case label, and a test against any of the three matches the same code.
 */
package com.brabetix.streaming.login;

/**
 * Tier codes that StreamingApplication resolves from the stored main server. A server that is not
 * one of the known tier labels is UNKNOWN: it is a host typed in directly, so it has no second
 * host to fall back to (SINGLE_HOST and DIRECT name that case). DEFAULT is the code the
 * application starts with.
 */
public final class LoginMode {
    public static final int PROD = 0;
    public static final int QA = 1;
    public static final int DEV = 2;
    public static final int UNKNOWN = 3;

    public static final int DEFAULT = PROD;
    public static final int SINGLE_HOST = UNKNOWN;
    public static final int DIRECT = UNKNOWN;

    private LoginMode() {
    }
}
