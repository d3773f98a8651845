/*
 * decodes a service 27 frame of instrument reference and market data into one flat object. Unlike
 * the other messages, every field is always present and read in one fixed order, so adding or
 * moving a read in parse shifts every field after it. Each compact int read gets hasDecimals, each
 * compact long gets hasExtra and each string gets hasNames, while single bytes and the final
 * checksum are read raw.
 */
package com.brabetix.r2d2.message;

import com.brabetix.r2d2.util.Codec;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class InstrumentMessage implements ServiceMessage {
    public byte serviceId;
    public boolean hasExtra;
    public boolean hasDecimals;
    public boolean hasNames;

    public String symbol;
    public byte tickType;
    public byte board;
    public int minQty;
    public int maxQty;
    public int stepQty;
    public int refPrice;
    public int par;
    public int coupon;
    public int maturity;
    public int issueSize;
    public long startTime;
    public long endTime;
    public int flags;
    public String remark;

    public byte sessionA;
    public byte sessionB;
    public byte sessionC;
    public byte sessionD;
    public int boardLot;
    public int boardOdd;
    public int boardMin;

    public int lotSize;
    public byte priceScale;
    public byte qtyScale;

    public int bidPrice;
    public int askPrice;
    public int highPrice;
    public int lowPrice;
    public int openPrice;
    public int closePrice;
    public int prevClose;
    public int bidVolume;
    public int askVolume;
    public int tradeCount;
    public long bidValue;
    public long askValue;
    public long dayHigh;
    public long dayLow;
    public long dayOpen;
    public long dayClose;
    public long dayVolume;
    public long dayValue;
    public long upperLimit;
    public long lowerLimit;
    public byte marketStatus;

    public int seqNo;
    public int channelId;
    public int groupId;

    public int checksum;

    /**
     * bit widths handed to Codec.splitBits for the packed scale byte; they add up to 8, so the
     * whole byte is split into the two scales.
     */
    private static final int[] sizes = {4, 4};

    @Override
    public final byte getServiceID() {
        return this.serviceId;
    }

    /**
     * returns null for any service id other than 27 or when a read fails, such as on a frame too
     * short for the full field list; bytes left after the checksum are not examined.
     */
    public static InstrumentMessage parse(byte[] msg) {
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(msg);
            DataInputStream dis = new DataInputStream(bais);

            InstrumentMessage ins = new InstrumentMessage();
            // the leading two bytes are read and dropped so the service id is taken from offset 2.
            dis.readShort();
            ins.serviceId = dis.readByte();
            if (ins.serviceId != 27) return null;
            byte flags = dis.readByte();
            // the bit order differs from CompositeMessage: here bit 1 is the string flag, bit 2
            // the int flag and bit 4 the long flag.
            ins.hasNames = (flags & 1) > 0;
            ins.hasDecimals = (flags & 2) > 0;
            ins.hasExtra = (flags & 4) > 0;

            ins.symbol = Codec.readCompactString(dis, ins.hasNames);
            ins.tickType = dis.readByte();
            ins.board = dis.readByte();
            ins.minQty = Codec.readCompactInt(dis, ins.hasDecimals);
            ins.maxQty = Codec.readCompactInt(dis, ins.hasDecimals);
            ins.stepQty = Codec.readCompactInt(dis, ins.hasDecimals);

            ins.refPrice = Codec.readCompactInt(dis, ins.hasDecimals);
            ins.par = Codec.readCompactInt(dis, ins.hasDecimals);
            ins.coupon = Codec.readCompactInt(dis, ins.hasDecimals);
            ins.maturity = Codec.readCompactInt(dis, ins.hasDecimals);
            ins.issueSize = Codec.readCompactInt(dis, ins.hasDecimals);

            // the two times are read as compact longs, so they follow hasExtra rather than
            // hasDecimals.
            ins.startTime = Codec.readCompactLong(dis, ins.hasExtra);
            ins.endTime = Codec.readCompactLong(dis, ins.hasExtra);
            ins.flags = Codec.readCompactInt(dis, ins.hasDecimals);
            ins.remark = Codec.readCompactString(dis, ins.hasNames);

            // these four session bytes are read raw, without any header flag.
            ins.sessionA = dis.readByte();
            ins.sessionB = dis.readByte();
            ins.sessionC = dis.readByte();
            ins.sessionD = dis.readByte();
            ins.boardLot = Codec.readCompactInt(dis, ins.hasDecimals);
            ins.boardOdd = Codec.readCompactInt(dis, ins.hasDecimals);
            ins.boardMin = Codec.readCompactInt(dis, ins.hasDecimals);

            ins.lotSize = Codec.readCompactInt(dis, ins.hasDecimals);
            // one byte carries two 4-bit values
            byte[] fields = Codec.splitBits(dis.readByte(), sizes);
            // fields[0] and fields[1] follow the order of the widths in sizes.
            ins.priceScale = fields[0];
            ins.qtyScale = fields[1];

            ins.bidPrice = Codec.readCompactInt(dis, ins.hasDecimals);
            ins.askPrice = Codec.readCompactInt(dis, ins.hasDecimals);
            ins.highPrice = Codec.readCompactInt(dis, ins.hasDecimals);
            ins.lowPrice = Codec.readCompactInt(dis, ins.hasDecimals);
            ins.openPrice = Codec.readCompactInt(dis, ins.hasDecimals);
            ins.closePrice = Codec.readCompactInt(dis, ins.hasDecimals);
            ins.prevClose = Codec.readCompactInt(dis, ins.hasDecimals);
            ins.bidVolume = Codec.readCompactInt(dis, ins.hasDecimals);
            ins.askVolume = Codec.readCompactInt(dis, ins.hasDecimals);
            ins.tradeCount = Codec.readCompactInt(dis, ins.hasDecimals);

            // ten compact longs follow in a row, each using hasExtra.
            ins.bidValue = Codec.readCompactLong(dis, ins.hasExtra);
            ins.askValue = Codec.readCompactLong(dis, ins.hasExtra);
            ins.dayHigh = Codec.readCompactLong(dis, ins.hasExtra);
            ins.dayLow = Codec.readCompactLong(dis, ins.hasExtra);
            ins.dayOpen = Codec.readCompactLong(dis, ins.hasExtra);
            ins.dayClose = Codec.readCompactLong(dis, ins.hasExtra);
            ins.dayVolume = Codec.readCompactLong(dis, ins.hasExtra);
            ins.dayValue = Codec.readCompactLong(dis, ins.hasExtra);
            ins.upperLimit = Codec.readCompactLong(dis, ins.hasExtra);
            ins.lowerLimit = Codec.readCompactLong(dis, ins.hasExtra);
            // marketStatus is one raw byte between the long block and the trailing ints.
            ins.marketStatus = dis.readByte();

            // the three trailing ints still use hasDecimals like the earlier int fields.
            ins.seqNo = Codec.readCompactInt(dis, ins.hasDecimals);
            ins.channelId = Codec.readCompactInt(dis, ins.hasDecimals);
            ins.groupId = Codec.readCompactInt(dis, ins.hasDecimals);
            // the checksum is a plain 4-byte big-endian int from DataInputStream and is stored as
            // read.
            ins.checksum = dis.readInt();
            return ins;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
