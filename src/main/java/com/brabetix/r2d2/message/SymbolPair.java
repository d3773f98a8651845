/*
 * Plain holder pairing a code with a name, without behaviour.
 */
package com.brabetix.r2d2.message;

public final class SymbolPair {

    public String code;
    public String name;
}
