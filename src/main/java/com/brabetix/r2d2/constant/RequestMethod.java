/*
 * Five int constants, 1 to 5, kept in a class that cannot be instantiated, so they serve only as
 * switch labels that pick a session's fixed-method send.
 */
package com.brabetix.r2d2.constant;

/**
 * Picks one of the five fixed-method sends of a session (first to fifth); used as int switch
 * labels.
 */
public final class RequestMethod {
    public static final int FIRST = 1;
    public static final int SECOND = 2;
    public static final int THIRD = 3;
    public static final int FOURTH = 4;
    public static final int FIFTH = 5;

    private RequestMethod() {
    }
}
