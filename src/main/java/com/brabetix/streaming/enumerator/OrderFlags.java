/*
 * Holds four integer flag values, 0 through 3, as static fields.
 */
package com.brabetix.streaming.enumerator;

public final class OrderFlags {

    public static int FLAG_NONE = 0;
    public static int FLAG_ONE = 1;
    public static int FLAG_TWO = 2;
    public static int FLAG_THREE = 3;
}
