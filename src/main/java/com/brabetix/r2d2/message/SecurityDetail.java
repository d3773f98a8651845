/*
 * Reads the detail section of a security message from the shared stream. It reads fifteen fixed
 * 4-byte ints, two single bytes and a short, then a one-byte count of entries. Each entry has two
 * compact strings, read with the owning message's isLong8 flag, followed by three fixed ints.
 * Entries are kept in a map keyed by tag, and findEntry looks them up there.
 */
package com.brabetix.r2d2.message;

import com.brabetix.r2d2.util.Codec;

import java.io.DataInputStream;
import java.util.HashMap;
import java.util.Map;

public final class SecurityDetail {
    public int openPrice;
    public int highPrice;
    public int bidVolume;
    public int totalVolume;
    public int askVolume;
    public int sellVolume;
    public byte boardType;
    public int closePrice;
    public int foreignSell;
    public int tradeUnit;
    public int foreignBuy;
    public int buyVolume;
    public int prevClose;
    public int tradeCount;
    public byte marketStatus;
    public short lotSize;
    public int totalValue;
    /**
     * A signed byte, so counts above 127 on the wire read as negative and no entries are read.
     */
    public byte entryCount;
    public int lowPrice;

    /**
     * Stays null until parse creates it. Keys are tags as read, so a repeated tag replaces the
     * earlier entry.
     */
    private Map<String, RecordHeader> entries;

    /**
     * Returns null both before the map exists and when the name is absent. Matching is exact and
     * case-sensitive, unlike SecurityBasicInfo.findSymbol.
     */
    public final RecordHeader findEntry(String name) {
        if (entries == null) {
            return null;
        }
        if (!entries.containsKey(name)) {
            return null;
        }

        return entries.get(name);
    }


    public static SecurityDetail parse(DataInputStream dataStream, SecurityDataMessage data) throws Exception {
        SecurityDetail message = new SecurityDetail();

        message.openPrice = dataStream.readInt();
        message.highPrice = dataStream.readInt();
        message.lowPrice = dataStream.readInt();
        message.closePrice = dataStream.readInt();
        message.prevClose = dataStream.readInt();
        message.totalVolume = dataStream.readInt();
        message.totalValue = dataStream.readInt();
        message.buyVolume = dataStream.readInt();
        message.sellVolume = dataStream.readInt();
        message.foreignBuy = dataStream.readInt();
        message.foreignSell = dataStream.readInt();
        message.bidVolume = dataStream.readInt();
        message.askVolume = dataStream.readInt();
        message.tradeCount = dataStream.readInt();
        message.tradeUnit = dataStream.readInt();
        message.marketStatus = dataStream.readByte();
        message.boardType = dataStream.readByte();
        message.lotSize = dataStream.readShort();
        message.entryCount = dataStream.readByte();

        // The map is created even when the count is zero, so findEntry on a parsed instance
        // reaches the key check.
        message.entries = new HashMap<>();
        for (int i = 0; i < message.entryCount; i++) {
            RecordHeader entry = new RecordHeader();
            entry.tag = Codec.readCompactString(dataStream, data.isLong8);
            entry.text = Codec.readCompactString(dataStream, data.isLong8);
            entry.length = dataStream.readInt();
            entry.offset = dataStream.readInt();
            entry.flags = dataStream.readInt();
            message.entries.put(entry.tag, entry);
        }
        return message;
    }
}
