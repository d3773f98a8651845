package com.brabetix.r2d2.model;

/**
 * The types of service connections.
 */
public enum ServiceType {

    /**
     * Declaration order sets each constant's ordinal(), so inserting or reordering constants
     * changes those values.
     */
    MM_HOST,
    USER_CHECK,
    GEN_KEY,
    BINARY_DATA_PROVIDER,
    STRING_DATA_PROVIDER,
    ORDER_PUSH_PROVIDER,
}
