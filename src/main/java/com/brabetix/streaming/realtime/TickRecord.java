/*
 * Turns one feed message into tick records, one per entry of the message's items array. Each
 * record takes its volume from its own entry. Symbol, time, type, side and the three prices are
 * the same on every record. Prices are stored as integers and divided by a power of ten.
 */
package com.brabetix.streaming.realtime;

import com.brabetix.r2d2.message.BaseMessage;

public final class TickRecord {
    public String symbol;
    public String time;
    public byte type;
    public int volume;
    public double lastPrice;
    public byte sideCode;
    public double bidPrice;
    public double offerPrice;
    public int scale;

    public enum OrderSide {
        BUY(0),
        SELL(1),
        SHORT(2),
        COVER(3),
        NON_SIDE(4);

        int code;

        OrderSide(int code) {
            this.code = code;
        }
    }

    public static TickRecord[] fromMessage(BaseMessage msg) {
        // price scale: 2 decimals when subType is 0, otherwise subCode
        byte scale = msg.subType == 0 ? 2 : msg.subCode;
        // Example: with subType 0 the scale is 2 and the divisor 100, so a quantity of 12345
        // becomes lastPrice 123.45; with subType 1 and subCode 3 the divisor is 1000.
        double divisor = Math.pow(10.0, scale);
        // An empty items array gives an empty result.
        TickRecord[] tics = new TickRecord[msg.items.length];

        for (int i = 0; i < msg.items.length; i++) {
            TickRecord tic = new TickRecord();
            tic.symbol = msg.label;
            // Zero-padded clock text, e.g. status fields 9, 5, 7 give 09:05:07.
            tic.time = String.format("%02d:%02d:%02d", msg.statusA, msg.statusB, msg.statusC);
            tic.type = msg.bitsA;
            tic.lastPrice = msg.quantity / divisor;
            tic.volume = msg.items[i];
            tic.bidPrice = msg.amount / divisor;
            tic.sideCode = msg.bitsB;
            tic.offerPrice = msg.total / divisor;
            tic.scale = scale;
            tics[i] = tic;
        }
        return tics;
    }
}
