/*
 * Decodes a service 6 frame into a flat record of public fields. parse skips two leading bytes,
 * checks the id, then reads a control byte whose bit 1 selects the string form and bit 2 the
 * number form passed to later Codec calls. Fields follow in fixed wire order, with two packed
 * bytes split into reserved values and four permission flags. Any wrong id or read failure yields
 * null.
 */
package com.brabetix.r2d2.message;

import com.brabetix.r2d2.util.Codec;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class LogonResponse implements ServiceMessage {

    public byte serviceId;

    public boolean compactStrings;
    public boolean hasLongValues;

    public int count;
    public String code;
    public String name;
    public byte kind;
    public byte side;
    public byte level;
    public String text1;
    public String text2;
    public int price;

    public byte reserved1;
    public byte reserved2;

    public int quantity;
    public int limit;

    public int minimum;
    public int maximum;

    public boolean allowShort;
    public boolean allowMargin;
    public boolean allowCancel;
    public boolean allowAmend;

    public String label;
    public int startTime;
    public int endTime;

    /**
     * Two 4-bit parts of the reserved byte, handed to Codec.splitBits in this order.
     */
    private static final int[] RESERVED_WIDTHS =   new int[]{4, 4};
    /**
     * One bit per permission flag, four in all.
     */
    private static final int[] FLAG_WIDTHS =       new int[]{1, 1, 1, 1};

    public static LogonResponse parse(byte[] data) {

        try {
            ByteArrayInputStream bai = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bai);

            LogonResponse message = new LogonResponse();

            dis.readShort();

            message.serviceId = dis.readByte();
            if (message.serviceId != 6) {
                return null;
            }

            byte control = dis.readByte();

            // Example: control 3 sets both flags, 1 sets only compactStrings, and 0 sets neither;
            // bits above 2 are ignored.
            message.compactStrings = (control & 1) > 0;
            message.hasLongValues  = (control & 2) > 0;

            // count, kind, side, level and the two times are fixed-size reads that the control
            // flags do not change.
            message.count = dis.readInt();
            message.code  = Codec.readCompactString(dis, message.compactStrings);
            message.name  = Codec.readCompactString(dis, message.compactStrings);
            message.kind  = dis.readByte();
            message.side  = dis.readByte();
            message.level = dis.readByte();
            message.text1 = Codec.readCompactString(dis, message.compactStrings);
            message.text2 = Codec.readCompactString(dis, message.compactStrings);
            message.price = Codec.readCompactInt(dis, message.hasLongValues);

            byte reserved = dis.readByte();
            byte[] splitReserved = Codec.splitBits(reserved, RESERVED_WIDTHS);
            message.reserved1 = splitReserved[0];
            message.reserved2 = splitReserved[1];

            message.quantity = Codec.readCompactInt(dis, message.hasLongValues);
            message.limit    = Codec.readCompactInt(dis, message.hasLongValues);

            message.minimum = Codec.readCompactInt(dis, message.hasLongValues);
            message.maximum = Codec.readCompactInt(dis, message.hasLongValues);

            byte flags = dis.readByte();
            byte[] splitFlags = Codec.splitBits(flags, FLAG_WIDTHS);
            // A flag is true only when its split value equals exactly 1.
            message.allowShort  = splitFlags[0] == 1;
            message.allowMargin = splitFlags[1] == 1;
            message.allowCancel = splitFlags[2] == 1;
            message.allowAmend  = splitFlags[3] == 1;

            message.label = Codec.readCompactString(dis, message.compactStrings);
            // startTime and endTime are always plain 4-byte big-endian ints and are read last; any
            // trailing bytes are left unread.
            message.startTime = dis.readInt();
            message.endTime = dis.readInt();

            return message;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public final byte getServiceID() {
        return serviceId;
    }
}
