/*
 * One item of a service 18 frame; value is read only for message kinds 0 and 3.
 */
package com.brabetix.r2d2.message;

public final class PriceLevelEntry {

    public byte kind;
    public byte side;
    public short id;
    public int price;
    public int volume;
    public int quantity;
    public long amount;
    public long value;
}
