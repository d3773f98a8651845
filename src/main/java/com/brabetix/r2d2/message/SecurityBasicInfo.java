/*
 * Reads the basic section of a security message from a stream that SecurityDataMessage.parse has
 * already positioned. Compact fields take their format from that message's isInt4 and isLong8
 * flags. Fixed and compact fields are followed by a one-byte count of index entries, and each
 * entry is stored in symbolMap under its upper-cased indexType. findSymbol upper-cases its
 * argument too, so lookups ignore the case of the key. Exceptions are not caught here and
 * propagate to the caller.
 */
package com.brabetix.r2d2.message;

import com.brabetix.r2d2.util.Codec;
import com.brabetix.r2d2.model.IndexData;

import java.io.DataInputStream;
import java.util.HashMap;

public final class SecurityBasicInfo {
    public int securityId;
    public int tickSize;
    public int marketId;
    public int parValue;
    public int statusCode;
    public int maxQty;
    public int lotSize;
    public String symbolName;
    public int maxOrderQty;
    public int boardLot;
    public int minQty;
    public long listedShares;
    /**
     * Keys are upper-cased, so a later entry whose indexType differs only in case, or repeats,
     * replaces the earlier one.
     */
    private HashMap<String, IndexData> symbolMap = new HashMap<String, IndexData>();

    /**
     * Returns null when no entry matches. A null symbol throws NullPointerException from
     * toUpperCase.
     */
    public final IndexData findSymbol(String symbol) {
        return this.symbolMap.get(symbol.toUpperCase());
    }


    /**
     * The caller must set data's flags before calling, because every compact read depends on them.
     */
    public static SecurityBasicInfo parse(DataInputStream dataStream, SecurityDataMessage data) throws Exception {
        SecurityBasicInfo message = new SecurityBasicInfo();

        message.securityId = dataStream.readInt();
        message.statusCode = dataStream.readInt();
        message.marketId = dataStream.readInt();
        message.parValue = Codec.readCompactInt(dataStream, data.isInt4);
        message.tickSize = Codec.readCompactInt(dataStream, data.isInt4);
        message.lotSize = Codec.readCompactInt(dataStream, data.isInt4);
        message.maxQty = dataStream.readInt();
        // listedShares is the only fixed 8-byte field in this section.
        message.listedShares = dataStream.readLong();
        message.boardLot = Codec.readCompactInt(dataStream, data.isInt4);
        message.minQty = Codec.readCompactInt(dataStream, data.isInt4);
        message.maxOrderQty = Codec.readCompactInt(dataStream, data.isInt4);
        message.symbolName = Codec.readCompactString(dataStream, data.isLong8);

        // The count is a signed byte, so wire values above 127 turn negative and the loop is
        // skipped. Example: 0x82 reads as -126, giving no entries.
        int count = dataStream.readByte();

        for (int i = 0; i < count; i++) {
            IndexData entry = new IndexData();
            entry.indexType = Codec.readCompactString(dataStream, data.isLong8);

            entry.index = dataStream.readInt();
            entry.high = dataStream.readInt();
            entry.low = dataStream.readInt();
            entry.change = Codec.readCompactInt(dataStream, data.isInt4);
            entry.highChange = Codec.readCompactInt(dataStream, data.isInt4);
            entry.lowChange = Codec.readCompactInt(dataStream, data.isInt4);
            entry.totalValue = dataStream.readInt();
            entry.gainers = Codec.readCompactInt(dataStream, data.isInt4);
            entry.losers = Codec.readCompactInt(dataStream, data.isInt4);
            entry.unchanged = Codec.readCompactInt(dataStream, data.isInt4);

            // Example: indexType "abc" is stored under "ABC", and findSymbol("Abc") finds it.
            message.symbolMap.put(entry.indexType.toUpperCase(), entry);
        }

        return message;
    }
}
