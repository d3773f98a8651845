/*
 * Mutable holder for five double values, value1 through value5.
 */
package com.brabetix.r2d2.message;

public final class ValueBlock {
    public double value1;
    public double value2;
    public double value3;
    public double value4;
    public double value5;
}
