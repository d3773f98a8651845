/*
 * Mutable holder for two strings, named first and second.
 */
package com.brabetix.r2d2.message;

public final class TextPair {
    public String first;
    public String second;
}
