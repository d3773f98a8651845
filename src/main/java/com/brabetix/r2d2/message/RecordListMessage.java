/*
 * Decodes a service-0x0D byte array into a list of records. One flag bit, 0x01, sets isInt4, which
 * is passed both to the record count read and to every compact string read. Each record mixes
 * compact strings, fixed-length date and time strings read through Codec.readString, a 4-byte
 * sequence and a one-byte boolean. Any exception during reading yields null.
 */
package com.brabetix.r2d2.message;

import com.brabetix.r2d2.util.Codec;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.List;

public final class RecordListMessage implements ServiceMessage {
    public boolean isInt4;
    /**
     * Filled in wire order; duplicate records are kept as separate items.
     */
    public final List<RecordItem> items = new ArrayList<>();
    public byte serviceId;

    @Override
    public final byte getServiceID() {
        return this.serviceId;
    }

    public static RecordListMessage parse(byte[] data) {
        try {
            ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
            DataInputStream dataStream = new DataInputStream(byteStream);
            RecordListMessage message = new RecordListMessage();
            dataStream.readShort();
            message.serviceId = dataStream.readByte();
            if (message.serviceId != 0x0D) {
                return null;
            }

            byte flag = dataStream.readByte();
            message.isInt4 = (flag & 0x01) > 0;

            // The count is read through Codec with the same isInt4 flag. A zero or negative count
            // gives an empty list.
            short itemCount = Codec.readCompactShort(dataStream, message.isInt4);
            for (int i = 0; i < itemCount; i++) {
                RecordItem item = new RecordItem();
                item.id = Codec.readCompactString(dataStream, message.isInt4);
                item.code = Codec.readCompactString(dataStream, message.isInt4);
                // date and time pass the fixed lengths 10 and 8 to Codec.readString, unlike the
                // length-prefixed compact strings around them.
                item.date = Codec.readString(dataStream, 10);
                item.time = Codec.readString(dataStream, 8);
                item.title = Codec.readCompactString(dataStream, message.isInt4);
                item.source = Codec.readCompactString(dataStream, message.isInt4);
                item.category = Codec.readCompactString(dataStream, message.isInt4);
                item.sequence = dataStream.readInt();
                item.detail = Codec.readCompactString(dataStream, message.isInt4);
                item.reference = Codec.readCompactString(dataStream, message.isInt4);
                // DataInputStream.readBoolean treats any non-zero byte as true.
                item.flag = dataStream.readBoolean();
                message.items.add(item);
            }
            return message;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
