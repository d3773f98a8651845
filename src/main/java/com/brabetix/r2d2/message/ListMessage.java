/*
 * decodes a service 28 frame made of a few header bytes, one packed byte holding three small
 * fields, three counts and a variable-length list of integers stored as text. Fields are read
 * strictly in order; the list length comes first and each item is appended to itemList as it is
 * read.
 */
package com.brabetix.r2d2.message;

import com.brabetix.r2d2.util.Codec;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class ListMessage implements ServiceMessage {
    public byte serviceId;
    public boolean useNames;
    public boolean useCompact;
    public boolean hasFlagB;

    public byte kind;
    public byte side;
    public byte typeA;
    public byte typeB;
    public byte typeC;
    public byte priceA;
    public byte levelB;
    public boolean isFlag = false;

    public int countA;
    public int countB;
    public int countC;
    public int timestamp;
    public String code;
    public String itemList;

    /**
     * bit widths 5, 2 and 1 add up to 8, so one byte yields priceA, levelB and the bit behind
     * isFlag, in that order.
     */
    private static final int[] sizes = {5, 2, 1};

    @Override
    public final byte getServiceID() {
        return this.serviceId;
    }

    public static ListMessage parse(byte[] msg) {
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(msg);
            DataInputStream dis = new DataInputStream(bais);

            ListMessage list = new ListMessage();
            dis.readShort();
            list.serviceId = dis.readByte();
            if (list.serviceId != 28) return null;
            byte flags = dis.readByte();
            list.useNames = (flags & 1) > 0;
            list.useCompact = (flags & 2) > 0;
            // bit 4 of the flags byte is not read here.
            list.hasFlagB = (flags & 8) > 0;

            list.kind = dis.readByte();
            list.side = dis.readByte();
            byte[] fields = Codec.splitBits(dis.readByte(), sizes);
            list.priceA = fields[0];
            list.levelB = fields[1];
            // isFlag is true only when the 1-bit field equals 1.
            list.isFlag = fields[2] == 1;

            list.code = Codec.readCompactString(dis, list.useNames);
            list.typeA = dis.readByte();
            list.typeB = dis.readByte();
            list.typeC = dis.readByte();

            list.countA = Codec.readCompactInt(dis, list.useCompact);
            list.countB = Codec.readCompactInt(dis, list.useCompact);
            list.countC = Codec.readCompactInt(dis, list.useCompact);

            // timestamp is a raw 4-byte int, not a compact read.
            list.timestamp = dis.readInt();

            // items are joined into one '~'-separated string
            short itemCount = Codec.readCompactShort(dis, list.useNames);
            // a count of zero or less leaves itemList null rather than empty; for items 7, 12 and
            // 3 the result is "7~12~3".
            for (int i = 0; i < itemCount; i++) {
                if (list.itemList == null)
                    list.itemList = String.valueOf(Codec.readCompactInt(dis, list.hasFlagB));
                else
                    list.itemList += "~" + String.valueOf(Codec.readCompactInt(dis, list.hasFlagB));
            }
            return list;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
