/*
 * Decodes a service 21 frame into a header and a list of OrderBookEntry rows. parse reads the id,
 * a control byte of three flags, a title, an entry type, a flags byte and then a 16-bit row count.
 * Each row's layout depends on the entry type and on bit 1 of the flags byte, so the header must
 * be read before any row. Returns null on a wrong id or any read failure.
 */
package com.brabetix.r2d2.message;

import com.brabetix.r2d2.util.Codec;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.List;

public final class OrderBookMessage implements ServiceMessage {

    public byte serviceId;

    public boolean hasFlag;
    public boolean compactStrings;
    public boolean hasLongValues;

    public String title;
    public byte entryType;
    public byte flags;

    /**
     * Created empty in the constructor and appended in wire order; rows parsed before a failure
     * are lost because parse then returns null.
     */
    public final List<OrderBookEntry> entries;

    public OrderBookMessage() {
        entries = new ArrayList<>();
    }

    public static OrderBookMessage parse(byte[] data) {

        try {
            ByteArrayInputStream bai = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bai);

            OrderBookMessage message = new OrderBookMessage();

            dis.readShort();

            message.serviceId = dis.readByte();
            if (message.serviceId != 21) {
                return null;
            }

            byte control = dis.readByte();

            // Example: control 5 sets hasFlag and hasLongValues but not compactStrings.
            message.hasFlag        = (control & 1) > 0;
            message.compactStrings = (control & 2) > 0;
            message.hasLongValues  = (control & 4) > 0;

            // The title's form follows bit 1, while the int fields of each row are read with the
            // bit 2 flag and the long fields with bit 4.
            message.title     = Codec.readCompactString(dis, message.hasFlag);
            message.entryType = dis.readByte();
            message.flags     = dis.readByte();

            // A zero or negative count gives no rows.
            short count = dis.readShort();
            for (int i = 0; i < count; i++) {

                OrderBookEntry book = new OrderBookEntry();

                book.kind       = dis.readByte();
                book.subKind    = dis.readByte();
                book.id         = dis.readShort();

                book.price      = Codec.readCompactInt(dis, message.compactStrings);
                book.volume     = Codec.readCompactInt(dis, message.compactStrings);
                book.quantity   = Codec.readCompactInt(dis, message.compactStrings);

                book.count      = dis.readShort();

                book.bidQty     = Codec.readCompactInt(dis, message.compactStrings);
                book.askQty     = Codec.readCompactInt(dis, message.compactStrings);
                book.turnover   = Codec.readCompactLong(dis, message.hasLongValues);

                // Only entry type 0 carries an open interest value.
                if (message.entryType == 0) {
                    book.openInterest = Codec.readCompactInt(dis, message.compactStrings);
                }

                // Extra fields exist only when bit 1 of the flags byte is set. Types 0 and 3 add
                // high, low and two short counts, types 1 and 2 add trade count, last volume, last
                // price and close price, and any other type adds nothing.
                if ((message.flags & 1) == 1) {
                    if (message.entryType == 0
                            || message.entryType == 3) {

                        book.high       = Codec.readCompactLong(dis, message.hasLongValues);
                        book.low        = Codec.readCompactLong(dis, message.hasLongValues);
                        book.bidCount   = dis.readShort();
                        book.askCount   = dis.readShort();

                    } else if (message.entryType == 1
                            || message.entryType == 2) {

                        book.tradeCount  = Codec.readCompactInt(dis, message.compactStrings);
                        book.lastVolume  = Codec.readCompactInt(dis, message.compactStrings);
                        book.lastPrice   = Codec.readCompactLong(dis, message.hasLongValues);
                        book.closePrice  = Codec.readCompactLong(dis, message.hasLongValues);
                    }
                }

                message.entries.add(book);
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
