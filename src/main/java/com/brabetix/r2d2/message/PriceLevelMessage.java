/*
 * Decodes a service 18 frame into a header and a list of PriceLevelEntry items. parse reads the
 * id, a control byte, a title, kind, level and a total, then a 16-bit item count followed by that
 * many items. The message kind decides whether each item carries a trailing value. Returns null on
 * a wrong id or any read failure.
 */
package com.brabetix.r2d2.message;

import com.brabetix.r2d2.util.Codec;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.List;

public final class PriceLevelMessage implements ServiceMessage {

    public byte serviceId;

    public boolean hasFlag;
    public boolean compactStrings;
    public boolean hasLongValues;

    public String title;
    public byte kind;
    public byte level;
    public int total;

    public final List<PriceLevelEntry> items;

    public PriceLevelMessage() {
        items = new ArrayList<>();
    }

    public static PriceLevelMessage parse(byte[] data) {
        try {

            ByteArrayInputStream bai = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bai);

            PriceLevelMessage message = new PriceLevelMessage();

            dis.readShort();

            message.serviceId = dis.readByte();
            if (message.serviceId != 18) {
                return null;
            }

            byte control = dis.readByte();

            // Bits are tested in reverse order here, but the mapping matches OrderBookMessage: bit
            // 1 hasFlag, bit 2 compactStrings, bit 4 hasLongValues.
            message.hasLongValues  = (control & 4) > 0;
            message.compactStrings = (control & 2) > 0;
            message.hasFlag        = (control & 1) > 0;

            // The title uses bit 1, while total and each item's ints use bit 2 and the longs use
            // bit 4.
            message.title   = Codec.readCompactString(dis, message.hasFlag);
            message.kind    = dis.readByte();
            message.level   = dis.readByte();
            message.total   = Codec.readCompactInt(dis, message.compactStrings);

            // A zero or negative count yields an empty list.
            short count = dis.readShort();
            for (int i=0; i<count; i++) {

                PriceLevelEntry entry = new PriceLevelEntry();
                entry.kind      = dis.readByte();
                entry.side      = dis.readByte();
                entry.id        = dis.readShort();
                entry.price     = Codec.readCompactInt(dis, message.compactStrings);
                entry.volume    = Codec.readCompactInt(dis, message.compactStrings);
                entry.quantity  = Codec.readCompactInt(dis, message.compactStrings);
                entry.amount    = Codec.readCompactLong(dis, message.hasLongValues);

                // For kinds other than 0 and 3 the value field is absent from the wire and stays
                // 0.
                if (message.kind == 3
                        || message.kind == 0) {

                    entry.value = Codec.readCompactLong(dis, message.hasLongValues);
                }

                message.items.add(entry);
            }

            return message;

        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    @Override
    public final byte getServiceID() {
        return serviceId;
    }
}
