/*
 * Plain holder for a record's tag, text, length, offset and flags.
 */
package com.brabetix.r2d2.message;

public final class RecordHeader {

    String tag;
    public String text;
    public int length;
    public int offset;
    public int flags;

}
